/*
 * Stand-in for the Qiniu short-video demo app's Config: the directory (with trailing separator) that
 * recorded and transcoded videos are written to.
 */
package com.qiniu.pili.droid.shortvideo.demo;

import android.os.Environment;

public class Config {

    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/longquan/video/";
}
