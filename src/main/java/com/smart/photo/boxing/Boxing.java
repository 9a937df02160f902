package com.smart.photo.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Starts the picker: Boxing.of(config).withIntent(context, pickerActivity[, selected])
 * .start(activity, requestCode); in onActivityResult, getResult(data) gives the picked files.
 */
public class Boxing {

    /**
     * These keys are shared with BoxingActivity; both sides must use the same strings.
     */
    public static final String EXTRA_CONFIG = "com.smart.photo.boxing.config";
    public static final String EXTRA_SELECTED = "com.smart.photo.boxing.selected";
    public static final String EXTRA_RESULT = "com.smart.photo.boxing.result";

    private final BoxingConfig mConfig;
    /**
     * Set by withIntent; start must not be called before it.
     */
    private Intent mIntent;

    private Boxing(BoxingConfig config) {
        mConfig = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> activityClass) {
        return withIntent(context, activityClass, null);
    }

    /**
     * selected is shown as already picked; the result replaces it as a whole.
     */
    public Boxing withIntent(Context context, Class<?> activityClass, ArrayList<BaseMedia> selected) {
        mIntent = new Intent(context, activityClass);
        // Sent as a Serializable extra, so BoxingConfig must stay Serializable.
        mIntent.putExtra(EXTRA_CONFIG, mConfig);
        if (selected != null) {
            // With no selection the extra is left out and the picker starts empty.
            mIntent.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
        }
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    /**
     * The picked files in the order they were picked.
     */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        // data must be the non-null result of a RESULT_OK return; entries that are ImageMedia come
        // back as ImageMedia.
        return data.getParcelableArrayListExtra(EXTRA_RESULT);
    }
}
