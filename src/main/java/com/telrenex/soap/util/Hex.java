/*
 * Encodes each byte as two lowercase hex digits.
 */
package com.telrenex.soap.util;

/**
 * 	바이트 배열을 소문자 16진 문자열로 만든다.
 */
public class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        StringBuffer buffer = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Masking with 0x0f drops sign extension. Byte -1 shifted right gives -1, which masked
            // becomes 15, so the byte prints as ff.
            buffer.append(DIGITS[(data[i] >> 4) & 0x0f]);
            buffer.append(DIGITS[data[i] & 0x0f]);
        }
        return buffer.toString();
    }
}
