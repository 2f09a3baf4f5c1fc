/*
 * Owns one MediaPlayer made in the constructor: playUrl resets it and prepares the URL
 * asynchronously, the prepared listener starts playback, and stop releases it. After stop the
 * field is null, so playUrl does nothing and a new Player is needed.
 */
package com.example.thecloudmanagement.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放背景音乐的网络地址; stop() may be called more than once.
 */
public class Player {

    private MediaPlayer mediaPlayer;

    public Player() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    public void playUrl(String url) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // reset returns the player to idle from any state, so a new URL can replace one that
            // is still playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad URL or a failed setDataSource is only printed, and nothing plays.
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 还没有准备好
            }
            // Release runs even when stop failed, which frees the native player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
