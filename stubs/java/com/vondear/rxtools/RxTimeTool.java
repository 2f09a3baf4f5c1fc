// Stand-in for RxTools, written for this app: time text to milliseconds.
package com.vondear.rxtools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RxTimeTool {
    // Parses "yyyy-MM-dd HH:mm:ss"; -1 when the text does not match.
    public static long string2Milliseconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
