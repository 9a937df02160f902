/*
 * Stand-in for the Qiniu short-video demo app's recorder (a device): the clip is recorded by the
 * device's camera app (ACTION_VIDEO_CAPTURE) and written to Config.VIDEO_STORAGE_DIR; without a camera
 * app the newest .mp4 already in that directory is taken. Answers result 120 with extra "filePath",
 * or RESULT_CANCELED when there is no clip.
 */
package com.qiniu.pili.droid.shortvideo.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoRecordActivity extends Activity {

    private static final int RESULT_RECORDED = 120;
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } else {
            answer(newestVideo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(Config.VIDEO_STORAGE_DIR, System.currentTimeMillis() + ".mp4");
            file.getParentFile().mkdirs();
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                path = file.getAbsolutePath();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                file.delete();
            }
        }
        answer(path);
    }

    private String newestVideo() {
        File[] files = new File(Config.VIDEO_STORAGE_DIR).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".mp4")
                        && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }

    private void answer(String path) {
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_RECORDED, new Intent().putExtra("filePath", path));
        }
        finish();
    }
}
