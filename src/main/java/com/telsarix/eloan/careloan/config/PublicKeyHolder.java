package com.telsarix.eloan.careloan.config;

import com.pingan.ocft.ocrlib.crypto.RsaEncryptor;

public class PublicKeyHolder {
    /**
     * Computed once at class load; if RsaEncryptor.encrypt throws, the class fails to initialize.
     */
    public static final String publicKey = RsaEncryptor.encrypt("abcdefghabcdefgh", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDnoHkKuGmGQRYtIXlB0OyF+N63dlQeuwryci+BFhG8udLEfcJUK4+IEs8P9Rgh2a5ryjoV9x69VwbJX/pVhBliEKEstLsNWMGA/tqlQJ7N1LwWDOoRgHs1vYukJgg2nDAaQiVzvhaGjty19Et+6VzgdP8gOFcasWsdqJ298VQJ7wIDAQAB");
}
