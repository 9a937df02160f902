/*
 * Runs a single MediaPlayer over a play list of Audio entries set by setPlayList, with mIndex as
 * the current entry. play frees the old player, moves to the foreground with a notification for
 * the new entry and prepares asynchronously, and onPrepared starts playback. Each state change is
 * reported to the callback held by the binder returned from onBind, read from the binder at each
 * event and cleared when the client unbinds. mPrepared is true only between onPrepared and
 * releasePlayer and guards every call on mPlayer outside play. A start command carries either the
 * close action or an index to play.
 */
package general.smart.uicompotent.radioservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one {@link Audio} of a play list at a time on a MediaPlayer. Started with the extra
 * "radio_service_send_index" it plays that entry of the list set by {@link #setPlayList}. While it
 * plays it stays in the foreground with a notification that opens the result activity and has a
 * close action; closing stops the service.
 */
public class NativeRadioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private static final String EXTRA_INDEX = "radio_service_send_index";
    private static final String ACTION_CLOSE = "general.smart.uicompotent.radioservice.CLOSE";
    private static final String CHANNEL_ID = "radio_service";
    private static final int NOTIFICATION_ID = 0x52414449;

    /**
     * Static, so it applies to every instance, but only to notifications built after it is set.
     */
    private static Class<?> sResultActivityClass;

    private final RadioBinder mBinder = new RadioBinder(this);
    private List<Audio> mPlayList = new ArrayList<>();
    /**
     * Index of the current entry, kept after stop so start can replay it.
     */
    private int mIndex;
    private MediaPlayer mPlayer;
    private boolean mPrepared;

    /** Activity the notification opens. */
    public static void setResultActivityClass(Class<?> resultActivityClass) {
        sResultActivityClass = resultActivityClass;
    }

    /** Called when the service goes away. */
    protected void onServiceDestroyed() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Nobody is left to hear the status.
        mBinder.mCallBack = null;
        // Returning false means a later bind goes through onBind again instead of onRebind.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored; without the extra, entry 0 plays.
        if (intent != null) {
            if (ACTION_CLOSE.equals(intent.getAction())) {
                close();
            } else {
                play(intent.getIntExtra(EXTRA_INDEX, 0));
            }
        }
        // The system does not restart the service after killing it unless start commands are
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The player is freed before the hook, so onServiceDestroyed runs with no player.
        releasePlayer();
        onServiceDestroyed();
        super.onDestroy();
    }

    public void setPlayList(List<Audio> playList) {
        // The list is kept by reference, so later play, playPrev and playNext see changes made to
        // it.
        mPlayList = playList;
    }

    public boolean isPlaying() {
        // mPrepared is checked first, so mPlayer is never read while null.
        return mPrepared && mPlayer.isPlaying();
    }

    public void playPause() {
        if (isPlaying()) {
            mPlayer.pause();
            RadioBinder.RadioPlayStatusCallBack callBack = mBinder.mCallBack;
            if (callBack != null) {
                callBack.onPause();
            }
        } else {
            // Not playing covers paused, stopped and preparing; start handles each case.
            start();
        }
    }

    /** Resumes; after {@link #stop()} it plays the current entry again. */
    public void start() {
        if (mPrepared) {
            mPlayer.start();
            RadioBinder.RadioPlayStatusCallBack callBack = mBinder.mCallBack;
            if (callBack != null) {
                callBack.onStart();
            }
        } else if (mPlayer == null) {
            play(mIndex);
        }
    }

    public void stop() {
        if (mPlayer != null) {
            // Reports onPause to the client, as pausing does; the foreground notification stays
            // until close.
            releasePlayer();
            RadioBinder.RadioPlayStatusCallBack callBack = mBinder.mCallBack;
            if (callBack != null) {
                callBack.onPause();
            }
        }
    }

    public void seekTo(int millis) {
        if (mPrepared) {
            // A seek before preparation is dropped, not queued.
            mPlayer.seekTo(millis);
        }
    }

    public int getCurrentPos() {
        // 0 while not prepared, so a polling client sees 0 during loading and after stop.
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public void playPrev() {
        if (mPlayList.size() > 0) {
            // Wraps around: from entry 0 of 5, (0 - 1 + 5) % 5 = 4, the last entry.
            play((mIndex - 1 + mPlayList.size()) % mPlayList.size());
        }
    }

    public void playNext() {
        if (mPlayList.size() > 0) {
            // From the last entry it goes back to 0; an empty list does nothing.
            play((mIndex + 1) % mPlayList.size());
        }
    }

    private void play(int index) {
        // An out-of-range index, including any index into an empty list, is ignored and the
        // current player keeps going.
        if (index < 0 || index >= mPlayList.size()) {
            return;
        }
        mIndex = index;
        releasePlayer();
        // The client hears onChangeAudio before the new entry loads, and onPrepare only once the
        // data source is accepted.
        RadioBinder.RadioPlayStatusCallBack callBack = mBinder.mCallBack;
        if (callBack != null) {
            callBack.onChangeAudio(index);
        }
        Audio audio = mPlayList.get(index);
        // Called on every play, replacing the notification with the new title and artist.
        startForeground(NOTIFICATION_ID, buildNotification(audio));
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        try {
            mPlayer.setDataSource(audio.getPath());
        } catch (IOException | IllegalArgumentException e) {
            // A rejected path reports onError and leaves no player, while the entry's notification
            // stays.
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        if (callBack != null) {
            callBack.onPrepare();
        }
        mPlayer.prepareAsync();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    /** Notification close action: stop playing, tell the client, and end the service. */
    private void close() {
        releasePlayer();
        RadioBinder.RadioPlayStatusCallBack callBack = mBinder.mCallBack;
        if (callBack != null) {
            callBack.onClose();
        }
        // true removes the notification along with the foreground state; stopSelf then ends the
        // service and onDestroy runs.
        stopForeground(true);
        stopSelf();
    }

    private Notification buildNotification(Audio audio) {
        // Channels exist from Android 8.0, and a notification needs one there to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
        }
        // The close action is a start command to this service class, handled in onStartCommand.
        Intent closeIntent = new Intent(this, getClass()).setAction(ACTION_CLOSE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(audio.getTitle())
                .setContentText(audio.getArtist())
                .setOngoing(true)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(android.R.string.cancel),
                        PendingIntent.getService(this, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        if (sResultActivityClass != null) {
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity to the front
            // instead of stacking a new one.
            Intent intent = new Intent(this, sResultActivityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder.build();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mp.start();
        RadioBinder.RadioPlayStatusCallBack callBack = mBinder.mCallBack;
        if (callBack != null) {
            callBack.onStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        RadioBinder.RadioPlayStatusCallBack callBack = mBinder.mCallBack;
        // No advance to the next entry here; the client decides what follows onComplete.
        if (callBack != null) {
            callBack.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is dropped, so start replays mIndex; returning true marks the error as
        // handled, so onCompletion does not follow.
        releasePlayer();
        RadioBinder.RadioPlayStatusCallBack callBack = mBinder.mCallBack;
        if (callBack != null) {
            callBack.onError();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        RadioBinder.RadioPlayStatusCallBack callBack = mBinder.mCallBack;
        if (callBack != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callBack.onBuffer(true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callBack.onBuffer(false);
            }
        }
        return false;
    }
}
