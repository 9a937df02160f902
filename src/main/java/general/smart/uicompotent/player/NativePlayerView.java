/*
 * Wraps a MediaPlayer that draws into a TextureView, with views stacked above it in the
 * FrameLayout: thumbnail, loading spinner, hint text, center play button, title and a bottom bar.
 * openVideo creates the player and prepares it asynchronously, and onPrepared starts playback.
 * showPlaying then drives the progress Runnable and the auto-hide of the controls. mPrepared is
 * true only between onPrepared and release, and every use of mPlayer outside openVideo and release
 * is guarded by it or by a null check. The Surface comes and goes with the TextureView callbacks
 * and is attached to whichever player exists when both are present.
 */
package general.smart.uicompotent.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import general.smart.common.utils.DateUtils;

import java.io.IOException;

/**
 * Video player on android.media.MediaPlayer with its own controls: thumbnail and play button
 * before playing, a tap shows title and control bar (play/pause, position, seek bar, full screen),
 * a vertical drag on the left half sets the window brightness, on the right half the volume. The
 * host does the full-screen layout in {@link OnFullScreenCallBack}.
 */
public class NativePlayerView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Milliseconds the controls stay up after being shown or after a seek, counted only while
     * playing.
     */
    private static final int HIDE_CONTROLS_DELAY = 4000;
    /**
     * Milliseconds between refreshes of the time labels and the seek bar.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private TextureView mTextureView;
    private ImageView mThumbnail;
    private ProgressBar mLoading;
    private TextView mHint;
    private ImageView mCenterPlay;
    private TextView mTitle;
    private LinearLayout mBottomBar;
    private ImageView mPlayPause;
    private TextView mCurrentTime;
    private SeekBar mSeekBar;
    private TextView mDuration;
    private ImageView mFullScreenButton;

    private Surface mSurface;
    private MediaPlayer mPlayer;
    /**
     * Set in onPrepared and cleared in release; true means mPlayer is non-null and may be started,
     * paused, sought and queried.
     */
    private boolean mPrepared;
    /**
     * Video size from onVideoSizeChanged, 0 until known, which makes fitVideo do nothing.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private String mPlayUrl;
    private boolean mFullScreen;

    private OnFullScreenCallBack mOnFullScreenCallBack;
    private ShowThumbnailCallBack mShowThumbnailCallBack;
    private OnLightSetCallBack mOnLightSetCallBack;
    private OnTouchCallBack mOnPlayerTouchCallBack;
    private OnTouchCallBack mOnOtherTouchCallBack;

    // drag gesture
    private final int mTouchSlop;
    /**
     * Touch-down point; a move becomes a drag only after it leaves this point vertically by more
     * than mTouchSlop.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Decided once per gesture; mDragLight then picks brightness (left half) or volume (right
     * half) for the rest of it, measured from mStartLight or mStartVolume.
     */
    private boolean mDragging;
    private boolean mDragLight;
    private float mStartLight;
    private int mStartVolume;

    private final Runnable mHideControls = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };

    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            // Reposting happens only inside this check, so the loop ends on its own once release
            // clears mPrepared.
            if (mPrepared) {
                int position = mPlayer.getCurrentPosition();
                int duration = mPlayer.getDuration();
                mCurrentTime.setText(DateUtils.generateTime(position));
                mDuration.setText(DateUtils.generateTime(duration));
                if (duration > 0) {
                    // The seek bar runs 0 to 1000. The math is in long because 1000 × position
                    // overflows int past about 35 minutes; position 30000 ms of 120000 ms gives
                    // 250.
                    mSeekBar.setProgress((int) (1000L * position / duration));
                }
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public NativePlayerView(Context context) {
        this(context, null);
    }

    public NativePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Platform distance a finger may move before the motion counts as a drag rather than a
        // tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.BLACK);

        // Added first, so every later child draws above the picture.
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mThumbnail = new ImageView(context);
        mThumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mThumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mHint = new TextView(context);
        mHint.setTextColor(Color.WHITE);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mHint.setVisibility(GONE);
        addView(mHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mCenterPlay = new ImageView(context);
        mCenterPlay.setImageResource(android.R.drawable.ic_media_play);
        mCenterPlay.setContentDescription("播放");
        mCenterPlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCenterPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
        addView(mCenterPlay, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        // Half-transparent black shared by the title and the bottom bar.
        int barColor = 0x80000000;
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setBackgroundColor(barColor);
        mTitle.setPadding(dp(8), dp(6), dp(8), dp(6));
        mTitle.setVisibility(GONE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setBackgroundColor(barColor);
        mBottomBar.setVisibility(GONE);
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        mPlayPause = new ImageView(context);
        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mPlayPause.setContentDescription("播放");
        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
        mBottomBar.addView(mPlayPause, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mCurrentTime = new TextView(context);
        mCurrentTime.setTextColor(Color.WHITE);
        mCurrentTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mBottomBar.addView(mCurrentTime);

        mSeekBar = new SeekBar(context);
        // 1000 steps, so the thumb stands for thousandths of the duration, matching
        // mUpdateProgress and onStopTrackingTouch.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the thumb is held, neither auto-hide nor progress refresh may run, or the
                // bar would vanish or the thumb would jump back under the finger.
                removeCallbacks(mHideControls);
                removeCallbacks(mUpdateProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPrepared) {
                    // Maps the thumb back to milliseconds: progress 250 of a 200000 ms video seeks
                    // to 50000 ms, with the product in long as in mUpdateProgress. The post then
                    // restarts the progress loop that was stopped at touch start.
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * seekBar.getProgress() / 1000));
                    post(mUpdateProgress);
                }
                hideControlsLater();
            }
        });
        mSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                notifyTouch(mOnOtherTouchCallBack, event);
                // Returning false leaves the event to the seek bar's own dragging; the listener
                // only reports down and up or cancel.
                return false;
            }
        });
        mBottomBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mDuration = new TextView(context);
        mDuration.setTextColor(Color.WHITE);
        mDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mBottomBar.addView(mDuration);

        mFullScreenButton = new ImageView(context);
        mFullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullScreenButton.setContentDescription("全屏");
        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!mFullScreen);
            }
        });
        mBottomBar.addView(mFullScreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
    }

    /** Plays url at once. */
    public void immediatelyPlay(String url, boolean isLive) {
        // The title and thumbnail are left as they are. openVideo frees any current player before
        // opening url, and an empty url ends in the released state.
        mPlayUrl = url;
        setLive(isLive);
        openVideo();
    }

    /** Stops what plays and shows the thumbnail and the play button for playUrl. */
    public void setVideoInfo(String title, String thumbnailUrl, String playUrl, boolean isLive) {
        // release also shows the thumbnail and the play button, so the view waits for a tap that
        // reaches playOrPause.
        release();
        mPlayUrl = playUrl;
        setLive(isLive);
        mTitle.setText(title);
        mThumbnail.setVisibility(VISIBLE);
        if (mShowThumbnailCallBack != null) {
            // Loading the image is left to the host; with no callback the thumbnail keeps whatever
            // image it had.
            mShowThumbnailCallBack.ShowThumbnail(mThumbnail, thumbnailUrl);
        }
    }

    /** false hides the full-screen button. */
    public void setOnFullScream(boolean enable) {
        mFullScreenButton.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Frees the MediaPlayer; the view can play again afterwards. */
    public void release() {
        // Drops a pending progress refresh; with mPrepared cleared below, the loop would also end
        // by itself.
        removeCallbacks(mUpdateProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
        // The screen may turn off again once nothing plays.
        setKeepScreenOn(false);
        mLoading.setVisibility(GONE);
        mThumbnail.setVisibility(VISIBLE);
        // Shows the play icon and the center button and cancels auto-hide, leaving the control bar
        // as it was.
        showPlaying(false);
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void ExitFullScreen() {
        // setFullScreen is called only on a change, so the host callback does not fire when the
        // view is already windowed.
        if (mFullScreen) {
            setFullScreen(false);
        }
    }

    public void setOnFullScreenCallBack(OnFullScreenCallBack callBack) {
        mOnFullScreenCallBack = callBack;
    }

    public void setShowThumbnailCallBack(ShowThumbnailCallBack callBack) {
        mShowThumbnailCallBack = callBack;
    }

    public void setOnLightSetCallBack(OnLightSetCallBack callBack) {
        mOnLightSetCallBack = callBack;
    }

    /** Touches on the picture (drag gestures). */
    public void setOnPlayerTouchCallBack(OnTouchCallBack callBack) {
        mOnPlayerTouchCallBack = callBack;
    }

    /** Touches on the seek bar. */
    public void setmOnOtherTouchCallBack(OnTouchCallBack callBack) {
        mOnOtherTouchCallBack = callBack;
    }

    private void setLive(boolean isLive) {
        // INVISIBLE rather than GONE keeps the seek bar's weighted space, so the play and
        // full-screen buttons stay at the ends of the bar for live streams.
        int visibility = isLive ? INVISIBLE : VISIBLE;
        mCurrentTime.setVisibility(visibility);
        mSeekBar.setVisibility(visibility);
        mDuration.setVisibility(visibility);
    }

    private void setFullScreen(boolean fullScreen) {
        // Only records the state and tells the host; resizing or rotating for full screen is up to
        // the host.
        mFullScreen = fullScreen;
        if (mOnFullScreenCallBack != null) {
            mOnFullScreenCallBack.OnFullScream(fullScreen);
        }
    }

    private void openVideo() {
        // Any earlier player is freed first, so at most one MediaPlayer exists at a time.
        release();
        if (TextUtils.isEmpty(mPlayUrl)) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        try {
            mPlayer.setDataSource(mPlayUrl);
        } catch (IOException | IllegalArgumentException e) {
            // A rejected url takes the same path as a playback error, returning the view to the
            // thumbnail and play button.
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        // With no Surface yet, onSurfaceTextureAvailable attaches it once the TextureView is
        // ready.
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        mCenterPlay.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        // Returns at once; onPrepared starts playback, and until then mPrepared stays false.
        mPlayer.prepareAsync();
    }

    private void playOrPause() {
        // While preparing, mPlayer exists but is not prepared, so taps are ignored until
        // onPrepared; only a released view opens the url again.
        if (!mPrepared) {
            if (mPlayer == null) {
                openVideo();
            }
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
            showPlaying(false);
        } else {
            // After onCompletion the player is still prepared, and start plays from the beginning
            // again.
            mPlayer.start();
            showPlaying(true);
        }
    }

    private void showPlaying(boolean playing) {
        mPlayPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mPlayPause.setContentDescription(playing ? "暂停" : "播放");
        mCenterPlay.setVisibility(playing ? GONE : VISIBLE);
        setKeepScreenOn(playing);
        if (playing) {
            // Removing first keeps one progress loop when this runs repeatedly.
            removeCallbacks(mUpdateProgress);
            post(mUpdateProgress);
            hideControlsLater();
        } else {
            // Controls that are showing stay up while paused or stopped.
            removeCallbacks(mHideControls);
        }
    }

    private void showControls(boolean show) {
        mBottomBar.setVisibility(show ? VISIBLE : GONE);
        // The title shows only when it has text.
        mTitle.setVisibility(show && mTitle.length() > 0 ? VISIBLE : GONE);
        if (show) {
            hideControlsLater();
        }
    }

    private void hideControlsLater() {
        removeCallbacks(mHideControls);
        // mPrepared guarantees mPlayer is non-null here. When paused, nothing is scheduled, so the
        // controls stay until tapped.
        if (mPrepared && mPlayer.isPlaying()) {
            postDelayed(mHideControls, HIDE_CONTROLS_DELAY);
        }
    }

    private void notifyTouch(OnTouchCallBack callBack, MotionEvent event) {
        if (callBack == null) {
            return;
        }
        int action = event.getActionMasked();
        // Only down and up or cancel are reported, never moves.
        if (action == MotionEvent.ACTION_DOWN) {
            callBack.onTouchDown();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            callBack.onTouchCancelOrUp();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reported first, for every event, including those of a drag.
        notifyTouch(mOnPlayerTouchCallBack, event);
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                // Returning true on down is what makes this view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = mDownY - event.getY();
                // A drag starts once vertical travel passes the slop and exceeds horizontal
                // travel; the start values are captured here once, so later moves are relative to
                // them.
                if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mDownX)) {
                    mDragging = true;
                    mDragLight = mDownX < getWidth() / 2f;
                    if (mDragLight && mOnLightSetCallBack != null) {
                        // Brightness is read only when a light callback exists; otherwise the
                        // volume is read, even on the left half.
                        mStartLight = mOnLightSetCallBack.getWindowLight();
                    } else {
                        mStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                }
                if (mDragging) {
                    // An upward drag (positive dy) raises the value; a drag over the full view
                    // height changes brightness by 1 or volume by the stream maximum.
                    float change = dy / getHeight();
                    if (mDragLight && mOnLightSetCallBack != null) {
                        // Brightness is kept between 0.01 and 1: a start of 0.3 and a drag of half
                        // the height give 0.8, shown as 80%.
                        float light = Math.max(0.01f, Math.min(1f, mStartLight + change));
                        mOnLightSetCallBack.setWindowLight(light);
                        mHint.setText(Math.round(light * 100) + "%");
                    } else if (!mDragLight) {
                        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // With max 15, start 5 and a drag of half the height, 5 + round(7.5) = 13;
                        // the hint shows 13 * 100 / 15 = 86% in integer division.
                        int volume = Math.max(0, Math.min(max, mStartVolume + Math.round(change * max)));
                        // Flag 0 changes the volume without showing the system volume panel.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                        mHint.setText(volume * 100 / max + "%");
                    }
                    mHint.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHint.setVisibility(GONE);
                // Only an up without a drag counts as a tap; it toggles the controls, and showing
                // them schedules their hiding.
                if (!mDragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    showControls(mBottomBar.getVisibility() != VISIBLE);
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the Runnables are cancelled; the player is not released here.
        removeCallbacks(mHideControls);
        removeCallbacks(mUpdateProgress);
        super.onDetachedFromWindow();
    }

    /** Scales the picture into the view keeping the video's aspect ratio. */
    private void fitVideo() {
        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();
        // Until both the video and the view have a size, there is nothing to scale.
        if (mVideoWidth == 0 || mVideoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Picks the factor that fits the whole video inside the view. The TextureView first
        // stretches the picture to the view, so the matrix rescales each axis back: a 1080x600
        // view and a 1920x1080 video give scale 0.556, x factor 1920 * 0.556 / 1080 ≈ 0.99 and y
        // factor 1.0, for a picture of about 1067x600 centered in the view.
        float scale = Math.min((float) viewWidth / mVideoWidth, (float) viewHeight / mVideoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(mVideoWidth * scale / viewWidth, mVideoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        mTextureView.setTransform(matrix);
    }

    private int dp(int value) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 56 dp at density 2.75 is
        // 154.5, giving 154.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A player created earlier gets the Surface here; later players get it in openVideo.
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
        fitVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        // Runs only after onSurfaceTextureAvailable, so mSurface is set. Clearing it keeps
        // openVideo from attaching a released Surface, and returning true lets the TextureView
        // release the SurfaceTexture.
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mLoading.setVisibility(GONE);
        // The thumbnail is hidden only now, so it covers the black picture while loading.
        mThumbnail.setVisibility(GONE);
        mp.start();
        showPlaying(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player stays prepared, and the shown controls and play button allow a restart by
        // tap.
        showPlaying(false);
        showControls(true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        release();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mLoading.setVisibility(VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mLoading.setVisibility(GONE);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size may arrive before or after layout, so fitVideo is called from here and from the
        // surface callbacks.
        mVideoWidth = width;
        mVideoHeight = height;
        fitVideo();
    }

    public interface OnFullScreenCallBack {
        void OnFullScream(boolean isFullScreen);
    }

    public interface ShowThumbnailCallBack {
        void ShowThumbnail(ImageView thumbnailView, String url);
    }

    public interface OnLightSetCallBack {
        float getWindowLight();

        void setWindowLight(float light);
    }

    public interface OnTouchCallBack {
        void onTouchDown();

        void onTouchCancelOrUp();
    }
}
