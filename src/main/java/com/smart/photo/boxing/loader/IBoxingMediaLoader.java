package com.smart.photo.boxing.loader;

import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * Image loading used by the picker, supplied by the app through BoxingMediaLoader.init.
 */
public interface IBoxingMediaLoader {

    /**
     * Shows a thumbnail of the local file absPath, sized width x height.
     */
    void displayThumbnail(@NonNull ImageView img, @NonNull String absPath, int width, int height);

    /**
     * Shows the local file absPath in full (scaled to width x height when both are positive) and
     * reports the outcome to callback.
     */
    void displayRaw(@NonNull ImageView img, @NonNull String absPath, int width, int height, IBoxingCallback callback);
}
