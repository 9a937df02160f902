/*
 * Image entry that extends the path holder with a MIME type, as read from MediaStore or set to
 * image/jpeg for camera shots. It parcels the path first and the MIME type second, and has its own
 * CREATOR so that unparceling produces this subclass.
 */
package com.smart.photo.boxing.model.entity.impl;

import android.os.Parcel;

import com.smart.photo.boxing.model.entity.BaseMedia;

/**
 * A picked image with its MIME type (e.g. "image/jpeg"), used as the upload content type.
 */
public class ImageMedia extends BaseMedia {

    private String mMimeType;

    public ImageMedia(String path, String mimeType) {
        super(path);
        mMimeType = mimeType;
    }

    protected ImageMedia(Parcel in) {
        // The parent reads the path first, and the MIME type must be read after it to match
        // writeToParcel.
        super(in);
        mMimeType = in.readString();
    }

    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mMimeType);
    }

    public static final Creator<ImageMedia> CREATOR = new Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel in) {
            return new ImageMedia(in);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };
}
