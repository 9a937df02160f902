/*
 * Parcelable holder of one media file's absolute path, written to and read from a parcel as a
 * single string. Subclasses write their own fields after it, so the read and write order must stay
 * matched.
 */
package com.smart.photo.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked media file, known by its absolute path. Videos are returned as this class, images as
 * ImageMedia.
 */
public class BaseMedia implements Parcelable {

    protected String mPath;

    public BaseMedia(String path) {
        mPath = path;
    }

    protected BaseMedia(Parcel in) {
        // Reads fields in the same order writeToParcel writes them.
        mPath = in.readString();
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
    }

    public static final Creator<BaseMedia> CREATOR = new Creator<BaseMedia>() {
        @Override
        public BaseMedia createFromParcel(Parcel in) {
            return new BaseMedia(in);
        }

        @Override
        public BaseMedia[] newArray(int size) {
            return new BaseMedia[size];
        }
    };
}
