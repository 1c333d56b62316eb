/*
 * Computes an MD5 digest of a string and returns it as 32 lowercase hex characters. A null text
 * throws NullPointerException, because toCharArray runs before anything can catch it.
 */
package com.telsarix.eloan.careloan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {


    public static String md5(String text) {
        //定义一个字节数组
        byte[] secretBytes = null;
        String md5Str = "";
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 将字符逐个转换为字节数组
            char mchar[] = text.toCharArray();
            byte mbyte[] = new byte[mchar.length];
            for (int i = 0; i < mchar.length; i++){
                // The cast keeps only the low 8 bits of each char, so the result equals an MD5 of
                // the UTF-8 bytes only when every char is below 128.
                mbyte[i] = (byte)mchar[i];
            }
            secretBytes = md.digest(mbyte);
            // 摘要信息转换为16进制，一个byte是8位，相当于两个16进制位
            StringBuffer hexVal = new StringBuffer();
            for (int i = 0; i < secretBytes.length; i++) {
                // 当数据的值低于16时，转换为16进制后，长度为1位，所以需要第一位用0补齐
                int val = secretBytes[i] & 0xff;
                if (val < 16) {
                    hexVal.append("0");
                }
                hexVal.append(Integer.toHexString(val));
            }
            md5Str = hexVal.toString();
        } catch (NoSuchAlgorithmException ex) {
        }
        //返回16进制字符串
        return md5Str;
    }

}
