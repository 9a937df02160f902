package com.smart.photo.boxing.loader;

/**
 * Result of loading a full-size image through {@link IBoxingMediaLoader#displayRaw}.
 */
public interface IBoxingCallback {

    /**
     * Reports one displayRaw call that finished loading.
     */
    void onSuccess();

    /**
     * t may be null when the loader has no cause to report.
     */
    void onFail(Throwable t);
}
