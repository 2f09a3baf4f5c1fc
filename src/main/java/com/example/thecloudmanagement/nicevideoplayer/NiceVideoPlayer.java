/*
 * Plays one URL through a MediaPlayer drawn into a TextureView, and reports every state change to
 * an attached TxVideoPlayerController. start() registers with NiceVideoPlayerManager, which
 * releases any other current player, then builds the texture view and the player and prepares
 * asynchronously; the prepared, completion and error listeners move the state on from there.
 * release() saves the position in a static map keyed by URL, frees the player, texture view and
 * surface, returns to IDLE and unregisters, so start() can run again. Full screen moves the inner
 * black container between this view and the activity's content view.
 */
package com.example.thecloudmanagement.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放器: a TextureView showing an android.media.MediaPlayer, with a controller on top.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * These values are kept in mCurrentState and the controller compares against them; ERROR is
     * -1, not the next number in the sequence.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = -1;

    /**
     * 每个地址上次播放到的位置
     */
    private static final Map<String, Integer> LAST_POSITIONS = new HashMap<>();

    /**
     * 222 = MediaPlayer (the only kind here), 111 = IjkPlayer
     */
    private int mPlayerType = 222;
    /**
     * Every change goes through setState so the controller sees it, and most public calls act only
     * in particular states.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * Holds the texture view at index 0 and the controller above it; full screen moves this
     * container, not the player view.
     */
    private FrameLayout mContainer;
    private TextureView mTextureView;
    /**
     * The surface and the MediaPlayer can appear in either order, so both start() and
     * onSurfaceTextureAvailable attach the surface when the other already exists.
     */
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private TxVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    /**
     * True by default, so a URL that was played before resumes at its saved position.
     */
    private boolean continueFromLastPosition = true;
    private boolean isFullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * Replaces any earlier controller in the container and pushes the current state at once, so a
     * controller attached during playback shows the right buttons.
     */
    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mController.onPlayStateChanged(mCurrentState);
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    /**
     * 开始播放, this becomes the manager's current player
     */
    public void start() {
        // Only acts from IDLE with a URL set by setUp, so a second call while preparing or playing
        // does nothing.
        if (mCurrentState != STATE_IDLE || mUrl == null) {
            return;
        }
        // Registering first lets the manager release the previous player before this one allocates
        // its own.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        // Index 0 keeps the video under the controller that was added earlier.
        mContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts before the seek; a saved value of 42000 ms resumes at 0:42,
                // while a missing or 0 entry starts from the beginning.
                mp.start();
                Integer last = LAST_POSITIONS.get(mUrl);
                if (continueFromLastPosition && last != null && last > 0) {
                    mp.seekTo(last);
                }
                setState(STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A finished URL loses its saved position, so the next start begins at 0.
                LAST_POSITIONS.remove(mUrl);
                setState(STATE_COMPLETED);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener afterwards.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            // On the first start the texture is usually not available yet, and
            // onSurfaceTextureAvailable attaches the surface later.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            // A failing setDataSource or prepareAsync leaves the player allocated in ERROR;
            // restart() from ERROR releases it and starts over.
            setState(STATE_ERROR);
        }
    }

    /**
     * 暂停后继续, or play again after the end
     */
    public void restart() {
        // Paused or completed playback reuses the same player, and starting a completed
        // MediaPlayer plays from the beginning; PREPARING and IDLE are ignored.
        if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_COMPLETED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mCurrentState == STATE_ERROR) {
            // release() puts the state back to IDLE, which start() requires.
            release();
            start();
        }
    }

    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    public int getCurrentPosition() {
        // The player is read only in PLAYING or PAUSED, so while preparing or after an error both
        // getters return 0.
        return mMediaPlayer != null && (isPlaying() || mCurrentState == STATE_PAUSED) ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mMediaPlayer != null && (isPlaying() || mCurrentState == STATE_PAUSED) ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * 释放播放器, the view can be started again
     */
    public void release() {
        // The position is stored before the player is freed; other states save nothing and keep
        // any earlier entry.
        if (isPlaying() || mCurrentState == STATE_PAUSED) {
            LAST_POSITIONS.put(mUrl, mMediaPlayer.getCurrentPosition());
        }
        // Full screen is left first, so the container is back inside this view before the texture
        // view is removed.
        if (isFullScreen) {
            exitFullScreen();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Back in IDLE, the controller shows the cover and the title again.
        setState(STATE_IDLE);
        // Clears the manager only if this player is still current; when the manager itself
        // releases a player, it has already dropped the reference.
        NiceVideoPlayerManager.instance().clearCurrentNiceVideoPlayer(this);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 全屏: the player's content is moved over the whole activity window
     */
    public void enterFullScreen() {
        Activity activity = getActivity();
        // If no activity is found in the context chain, full screen is silently skipped.
        if (isFullScreen || activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The container is moved, not copied: this view stays in its layout, empty, while the
        // container fills the content view.
        removeView(mContainer);
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        isFullScreen = true;
    }

    public void exitFullScreen() {
        Activity activity = getActivity();
        if (!isFullScreen || activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        isFullScreen = false;
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity; a chain that ends in a plain
     * Context gives null.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new texture gets a new Surface, which is attached at once if the player already
        // exists.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the surface is released so it stops drawing into it;
        // returning true lets the TextureView release the SurfaceTexture itself.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
