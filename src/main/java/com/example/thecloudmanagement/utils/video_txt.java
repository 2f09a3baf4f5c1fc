package com.example.thecloudmanagement.utils;

/**
 * 视频播放方式: 0 = the full-screen button posts "video" to the screen, 1 = list player.
 */
public class video_txt {
    public static int video_type = 0;
}
