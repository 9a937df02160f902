/*
 * Plays one URI in a TextureView without controls. setVideoURI replaces any earlier player, wires
 * its callbacks to the stored listeners and prepares asynchronously. start works only after
 * preparation, and both suspend and any error free the player. The surface and the player may
 * appear in either order, and whichever comes second attaches the surface to the player. Changes
 * in video size and view size both rescale the texture so the picture is letterboxed at its own
 * aspect ratio.
 */
package general.smart.uicompotent.IJKPlayer.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Bare video view (no controls) playing one URI on android.media.MediaPlayer and reporting to
 * ijkplayer-style IMediaPlayer listeners. The listeners get null as their player: playback runs
 * on android.media.MediaPlayer, which is no IMediaPlayer.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mPlayer;
    /**
     * True between onPrepared and the next release, and guards start against an unprepared or
     * freed player.
     */
    private boolean mPrepared;
    /**
     * Last reported video size. It is 0 until the player reports one, and fitVideo does nothing
     * while it is 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Optional listeners that are read when each callback fires, so they may be set before or
     * after setVideoURI.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** Opens uri and prepares it; the prepared listener hears when it can start. */
    public void setVideoURI(Uri uri) {
        // Frees any earlier player first so only one exists at a time and mPrepared starts out
        // false.
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(null);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Lets the screen sleep again once playback ends.
                setKeepScreenOn(false);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(null);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return reportError(what, extra);
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Counts as handled only when a listener exists and returns true.
                return mOnInfoListener != null && mOnInfoListener.onInfo(null, what, extra);
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                fitVideo();
            }
        });
        try {
            // An unusable URI or source is reported through the error listener, and no preparation
            // starts.
            mPlayer.setDataSource(getContext(), uri);
        } catch (IOException | IllegalArgumentException e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        // If the texture already exists the surface is attached now; otherwise
        // onSurfaceTextureAvailable attaches it.
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        mPlayer.prepareAsync();
    }

    /** Starts once prepared, or restarts after completion. */
    public void start() {
        // Before preparation the call is ignored, so a caller must wait for the prepared listener.
        if (mPrepared) {
            mPlayer.start();
            setKeepScreenOn(true);
        }
    }

    /** Stops and frees the player. */
    public void suspend() {
        release();
    }

    /**
     * Also runs with no player, and still clears mPrepared and the keep-screen-on flag.
     */
    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        setKeepScreenOn(false);
    }

    private boolean reportError(int what, int extra) {
        // The player is freed before the listener hears of the error, so start does nothing until
        // setVideoURI is called again.
        release();
        return mOnErrorListener != null && mOnErrorListener.onError(null, what, extra);
    }

    /** Scales the picture into the view keeping the video's aspect ratio. */
    private void fitVideo() {
        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();
        if (mVideoWidth == 0 || mVideoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The smaller of the two ratios fits the whole picture. With a 1080x1920 view and a
        // 1280x720 video the ratios are 0.84375 and about 2.67, so the scale is 0.84375 and the
        // drawn size is 1080x607.5.
        float scale = Math.min((float) viewWidth / mVideoWidth, (float) viewHeight / mVideoHeight);
        Matrix matrix = new Matrix();
        // The TextureView stretches content to its full size, so each axis is scaled by drawn size
        // over view size around the center; in the example x stays 1 and y becomes 607.5/1920,
        // about 0.316.
        matrix.setScale(mVideoWidth * scale / viewWidth, mVideoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        mTextureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the new texture so a player can draw into it, and attaches it now if a player
        // already exists.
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
        // Returning true lets the TextureView release the SurfaceTexture itself; the wrapping
        // Surface is released here after the player has let go of it.
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
