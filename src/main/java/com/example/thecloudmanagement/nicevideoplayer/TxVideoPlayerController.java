/*
 * Builds the overlay in code and reacts to two inputs. onPlayStateChanged from the player sets
 * what is visible and starts or stops a once-a-second time refresh, and clicks drive start, pause,
 * restart or full screen depending on the player's state. It works only after
 * NiceVideoPlayer.setController has set the back reference; before that every click is ignored.
 * The flags set by getfull and goneDibu stay set for the controller's lifetime.
 */
package com.example.thecloudmanagement.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.thecloudmanagement.utils.video_txt;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 播放器控制层: cover picture, title, play button and a bottom bar with the time and a full-screen
 * button. When video_txt.video_type is 0 the full-screen button posts "video" for the screen to
 * enlarge the player itself, unless getfull() asked for the player's own full screen.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {

    private NiceVideoPlayer mNiceVideoPlayer;
    private ImageView mImage;
    private TextView mTitle;
    private ImageView mPlay;
    private LinearLayout mBottom;
    private TextView mTime;
    private TextView mFullScreen;
    private boolean isFull;
    private boolean isDibuGone;

    /**
     * Reposts itself every 1000 ms while the player is playing and stops on its own once it is
     * not; onPlayStateChanged also removes it.
     */
    private final Runnable mUpdateTime = new Runnable() {
        @Override
        public void run() {
            if (mNiceVideoPlayer != null && mNiceVideoPlayer.isPlaying()) {
                mTime.setText(format(mNiceVideoPlayer.getCurrentPosition()) + "/" + format(mNiceVideoPlayer.getDuration()));
                postDelayed(this, 1000);
            }
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(24, 16, 24, 16);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mPlay = new ImageView(context);
        mPlay.setImageResource(android.R.drawable.ic_media_play);
        addView(mPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBottom = new LinearLayout(context);
        mBottom.setGravity(Gravity.CENTER_VERTICAL);
        mBottom.setBackgroundColor(0x66000000);
        mBottom.setPadding(24, 8, 24, 8);
        mTime = new TextView(context);
        mTime.setTextColor(Color.WHITE);
        // Zero width with weight 1 lets the time take all the spare width, which pushes the
        // full-screen text to the right edge.
        mBottom.addView(mTime, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mFullScreen = new TextView(context);
        mFullScreen.setTextColor(Color.WHITE);
        mFullScreen.setText("全屏");
        mBottom.addView(mFullScreen, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Stays hidden until the first state other than IDLE.
        mBottom.setVisibility(View.GONE);
        addView(mBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mPlay.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        // The whole overlay is clickable, so a tap anywhere acts like the play button.
        setOnClickListener(this);
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 封面图
     */
    public ImageView imageView() {
        return mImage;
    }

    /**
     * 全屏按钮使用播放器自己的全屏
     */
    public void getfull() {
        isFull = true;
    }

    /**
     * 隐藏底部栏
     */
    public void goneDibu() {
        isDibuGone = true;
        mBottom.setVisibility(View.GONE);
    }

    void onPlayStateChanged(int state) {
        // Any state but IDLE counts as started, including PREPARING and ERROR.
        boolean started = state != NiceVideoPlayer.STATE_IDLE;
        // The cover shows only in IDLE and ERROR, and the title only in IDLE.
        mImage.setVisibility(started && state != NiceVideoPlayer.STATE_ERROR ? View.GONE : View.VISIBLE);
        mTitle.setVisibility(started ? View.GONE : View.VISIBLE);
        mPlay.setImageResource(state == NiceVideoPlayer.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // isDibuGone keeps the bar hidden across later state changes.
        mBottom.setVisibility(started && !isDibuGone ? View.VISIBLE : View.GONE);
        if (state == NiceVideoPlayer.STATE_ERROR) {
            // The error text replaces the time, and the refresh loop ends by itself because the
            // player is not playing.
            mTime.setText("播放错误");
        } else if (state == NiceVideoPlayer.STATE_PLAYING) {
            // Removing first keeps a single refresh loop if PLAYING is reported twice.
            removeCallbacks(mUpdateTime);
            post(mUpdateTime);
        } else {
            removeCallbacks(mUpdateTime);
        }
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer == null) {
            return;
        }
        if (v == mFullScreen) {
            // With video_type 0 and no getfull call, the string "video" is posted on the default
            // EventBus for a subscriber elsewhere; otherwise the button toggles the player's own
            // full screen.
            if (video_txt.video_type == 0 && !isFull) {
                EventBus.getDefault().post("video");
            } else if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        } else if (mNiceVideoPlayer.isIdle()) {
            mNiceVideoPlayer.start();
        } else if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else {
            mNiceVideoPlayer.restart();
        }
    }

    private static String format(int millis) {
        // Milliseconds are truncated to whole seconds, and minutes are not wrapped into hours:
        // 125400 ms gives "02:05" and 3725000 ms gives "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
