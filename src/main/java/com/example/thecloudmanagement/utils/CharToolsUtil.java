/*
 * Builds the result one char at a time. Chars up to 255 are copied, and each other char, or
 * surrogate pair, is replaced by its UTF-8 bytes written as %XX; a null input gives "".
 */
package com.example.thecloudmanagement.utils;

import java.io.UnsupportedEncodingException;

/**
 * 中文参数转码: characters 0-255 stay as they are, every other character is written as the %XX of
 * its UTF-8 bytes.
 */
public class CharToolsUtil {

    public static String Utf8URLencode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Latin-1 chars, including space, '%' and '&', are copied unescaped.
            if (c <= 255) {
                result.append(c);
            } else {
                // 代理对 (surrogate pair) 一起转码
                int end = Character.isHighSurrogate(c) && i + 1 < text.length() ? i + 2 : i + 1;
                byte[] b;
                try {
                    b = text.substring(i, end).getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j] & 0xff;
                    // Each byte becomes uppercase hex, so 中 (U+4E2D) becomes %E4%B8%AD.
                    result.append("%").append(Integer.toHexString(k).toUpperCase());
                }
                // Moves i to the last char consumed, so the loop's i++ lands after a surrogate
                // pair.
                i = end - 1;
            }
        }
        return result.toString();
    }
}
