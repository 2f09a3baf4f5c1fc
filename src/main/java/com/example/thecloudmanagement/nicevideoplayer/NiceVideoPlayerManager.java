/*
 * Keeps one process-wide current NiceVideoPlayer. When a different player registers through
 * setCurrentNiceVideoPlayer, the previous one is released; clearCurrentNiceVideoPlayer forgets a
 * player only if it is still current, and the back handler exits that player's full screen.
 */
package com.example.thecloudmanagement.nicevideoplayer;

/**
 * 管理当前唯一的播放器: starting a player releases the one playing before.
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mVideoPlayer;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        // Registering the same player again releases nothing.
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    void clearCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer == videoPlayer) {
            mVideoPlayer = null;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            NiceVideoPlayer player = mVideoPlayer;
            // The field is emptied before release, so the player's own clearCurrentNiceVideoPlayer
            // call finds nothing to clear.
            mVideoPlayer = null;
            player.release();
        }
    }

    /**
     * 全屏时返回键先退出全屏; returns true when the press was used.
     */
    public boolean onBackPressd() {
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.exitFullScreen();
            return true;
        }
        return false;
    }
}
