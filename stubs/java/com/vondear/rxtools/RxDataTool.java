// Stand-in for RxTools, written for this app: text helpers (masked phone numbers, pinyin initials).
package com.vondear.rxtools;

import android.icu.text.Transliterator;

public class RxDataTool {
    private static Transliterator hanLatin;

    // "13812345678" -> "138****5678"; shorter values are returned as they are.
    public static String hideMobilePhone4(String phone) {
        if (phone == null || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // The first letter of the pinyin of the text's first character ("" for no text).
    public static String getPYFirstLetter(String text) {
        if (text == null || text.trim().isEmpty()) return "";
        String first = text.trim().substring(0, 1);
        if (Character.UnicodeScript.of(first.codePointAt(0)) == Character.UnicodeScript.HAN) {
            try {
                if (hanLatin == null) hanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                String latin = hanLatin.transliterate(first).trim();
                if (!latin.isEmpty()) return latin.substring(0, 1);
            } catch (RuntimeException ignored) {
            }
        }
        return first;
    }

    public static String upperFirstLetter(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
