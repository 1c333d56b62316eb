package com.telsarix.eloan.careloan.network.request;

/**
 * 重新登录请求体
 */
public class LoginRequest {
}
