/*
 * Converts a byte array into lowercase hex with two digits per byte. It returns null, not an empty
 * string, for a null or empty array.
 */
package com.pingan.ocft.ocrlib.util.common;

public class HexEncoder {
    public static String toHex(byte byteArray[]) {
        StringBuilder mStringBuilder = new StringBuilder("");
        String out = null;
        if (byteArray != null && byteArray.length > 0) {
            for (int i = 0; i < byteArray.length; i++) {
                // Masking turns a negative byte such as -1 into 255, giving "ff" instead of
                // "ffffffff".
                int v = byteArray[i] & 0xFF;
                String hv = Integer.toHexString(v);
                // Values below 16 get a leading zero, so 10 becomes "0a".
                if (hv.length() < 2) {
                    mStringBuilder.append(0);
                }
                mStringBuilder.append(hv);
            }
            out = mStringBuilder.toString();
        }
        return out;
    }
}
