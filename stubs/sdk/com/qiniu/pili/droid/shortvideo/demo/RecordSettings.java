/*
 * Stand-in for the Qiniu short-video demo app's RecordSettings: the encoding bitrate levels (bit/s)
 * and rotation levels (degrees) the transcode calls pick from.
 */
package com.qiniu.pili.droid.shortvideo.demo;

public class RecordSettings {

    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {
            500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000
    };

    public static final int[] ROTATION_LEVEL_ARRAY = {0, 90, 180, 270};
}
