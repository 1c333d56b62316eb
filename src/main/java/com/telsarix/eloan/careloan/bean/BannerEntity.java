package com.telsarix.eloan.careloan.bean;

import java.io.Serializable;

/**
 * 首页轮播图项
 */
public class BannerEntity implements Serializable {
}
