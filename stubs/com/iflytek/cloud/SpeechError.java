/*
 * Stand-in for the iFlytek speech SDK's error type (the SDK is not served by any registry). The
 * stand-in synthesiser never fails, so it always completes with no error.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
