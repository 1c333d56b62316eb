/*
 * Adds no fields, so only what ApiResponse declares is available.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

public class BankBindInfoResponse extends ApiResponse {
}
