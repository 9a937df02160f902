/*
 * Binder that a bound client uses to reach the NativeRadioService it was built with, and to
 * register one RadioPlayStatusCallBack whose eight methods report playback events.
 */
package general.smart.uicompotent.radioservice;

import android.os.Binder;

/**
 * Binder of {@link NativeRadioService}: hands out the service and takes the status callback.
 */
public class RadioBinder extends Binder {
    private final NativeRadioService mService;
    /**
     * Package-visible so code in this package can read it. It stays null until
     * setRadioPlayStatusCallBack runs, and each later call replaces it.
     */
    RadioPlayStatusCallBack mCallBack;

    RadioBinder(NativeRadioService service) {
        mService = service;
    }

    public NativeRadioService getService() {
        return mService;
    }

    public void setRadioPlayStatusCallBack(RadioPlayStatusCallBack callBack) {
        mCallBack = callBack;
    }

    public interface RadioPlayStatusCallBack {
        void onPrepare();

        void onStart();

        void onPause();

        void onBuffer(boolean isBuffering);

        void onComplete();

        void onError();

        void onClose();

        void onChangeAudio(int position);
    }
}
