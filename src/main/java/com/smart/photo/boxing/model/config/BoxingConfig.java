package com.smart.photo.boxing.model.config;

import java.io.Serializable;

/**
 * What the picker shows and how much may be picked. MULTI_IMG picks up to 6 images (the upload
 * screens take at most 6 files), VIDEO picks one video.
 */
public class BoxingConfig implements Serializable {

    public enum Mode {
        MULTI_IMG, VIDEO
    }

    private static final int MAX_IMAGES = 6;

    private Mode mMode;
    /**
     * Android resource ids are never 0, so 0 safely means no camera cell.
     */
    private int mCameraRes;
    private boolean mNeedGif;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    /**
     * Adds a first grid cell with cameraIconRes that takes a photo with the camera app.
     */
    public BoxingConfig needCamera(int cameraIconRes) {
        // Used only in MULTI_IMG mode; the picker ignores it for VIDEO.
        mCameraRes = cameraIconRes;
        return this;
    }

    /**
     * Lists GIF images too; without it they are left out.
     */
    public BoxingConfig needGif() {
        mNeedGif = true;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * 0 when there is no camera cell.
     */
    public int getCameraRes() {
        return mCameraRes;
    }

    public boolean isNeedGif() {
        return mNeedGif;
    }

    public int getMaxCount() {
        // VIDEO always allows 1, so tapping a video replaces any selection.
        return mMode == Mode.VIDEO ? 1 : MAX_IMAGES;
    }
}
