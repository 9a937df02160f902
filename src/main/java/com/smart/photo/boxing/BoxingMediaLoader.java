package com.smart.photo.boxing;

import android.widget.ImageView;

import com.smart.photo.boxing.loader.IBoxingMediaLoader;

/**
 * Holds the image loader the picker draws its thumbnails with; the app registers it once with
 * init.
 */
public class BoxingMediaLoader {

    /**
     * Created eagerly; every caller shares this one instance.
     */
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private IBoxingMediaLoader mLoader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        // Must run before the picker shows anything, because displayThumbnail calls the loader
        // without a null check. A later call replaces the earlier loader.
        mLoader = loader;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        mLoader.displayThumbnail(img, absPath, width, height);
    }
}
