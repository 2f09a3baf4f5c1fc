/*
 * Immutable pair of an int type and a dizhi string; the constructor takes type first, the reverse
 * of the field order.
 */
package com.example.thecloudmanagement.event;

public class VideoEvent {

    private final String dizhi;
    private final int type;
    public VideoEvent(int type, String dizhi) {
        this.dizhi = dizhi;
        this.type = type;
    }

    public String getDizhi() {
        return dizhi;
    }

    public int getType() {
        return type;
    }
}
