/*
 * Activity behind the picker. It reads the BoxingConfig and any preselected media from its intent,
 * builds a done bar above a three-column grid in code, and loads MediaStore entries on a
 * background thread once storage read permission is granted. mMedias holds the listing and
 * mSelected the picks; both are changed only on the main thread, and the adapter dims every listed
 * path found in mSelected. Results go back through finishWithResult as the whole mSelected list
 * under Boxing.EXTRA_RESULT, triggered from the done bar, a tapped video or a camera shot.
 */
package com.smart.photo.boxing_impl.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.longquan.R;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.BoxingMediaLoader;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;

import java.io.File;
import java.util.ArrayList;

/**
 * Picker screen: a 3-column grid of the device's images (MULTI_IMG) or videos (VIDEO), newest
 * first. Images are toggled by tapping (picked ones are dimmed) and returned with the done
 * button; a video is returned as soon as it is tapped. The optional camera cell returns the
 * selection plus the new photo. Back returns RESULT_CANCELED. Views are built in code.
 */
public class BoxingActivity extends Activity {

    /**
     * Request codes for the permission requests; REQUEST_CAMERA also tags the capture activity's
     * result.
     */
    private static final int REQUEST_READ = 1;
    private static final int REQUEST_CAMERA = 2;

    private BoxingConfig mConfig;
    /**
     * Listed media in query order. When the camera cell is shown, grid positions are offset by one
     * from these indices.
     */
    private final ArrayList<BaseMedia> mMedias = new ArrayList<>();
    /**
     * Current picks in pick order, matched by path and returned as the result.
     */
    private final ArrayList<BaseMedia> mSelected = new ArrayList<>();
    private MediaAdapter mAdapter;
    private TextView mDone;
    /**
     * Side length of a square cell, a third of the screen width in pixels, e.g. 1080 gives 360.
     */
    private int mCellSize;
    /**
     * Target file of the last camera launch, read in onActivityResult to add the new photo.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: EXTRA_CONFIG must be present, since updateDone and the adapter read
        // mConfig right away.
        mConfig = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        ArrayList<BaseMedia> selected = getIntent().getParcelableArrayListExtra(Boxing.EXTRA_SELECTED);
        if (selected != null) {
            // Preselected picks are copied in, so the user can keep or drop them before the result
            // is sent.
            mSelected.addAll(selected);
        }
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        // 14 dp of padding in pixels, e.g. 42 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mDone = new TextView(this);
        mDone.setGravity(Gravity.END);
        mDone.setPadding(padding, padding, padding, padding);
        mDone.setTextColor(Color.WHITE);
        mDone.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        root.addView(mDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        mAdapter = new MediaAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        // Zero height with weight 1 makes the grid fill the space the done bar leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Shows the count before any media has loaded, e.g. 完成(2/6) with two preselected images in
        // image mode.
        updateDone();

        // Without read permission the grid stays empty until onRequestPermissionsResult grants it
        // and starts the load.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because each request asks for a single permission; a
        // denial leaves the grid empty or skips the camera.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_READ) {
                loadMedia();
            } else if (requestCode == REQUEST_CAMERA) {
                startCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new photo is appended and the picker closes at once; a cancelled capture leaves the
        // picker open. startCamera already checked that the selection had room.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The shot is labelled JPEG because startCamera names the file .jpg.
            mSelected.add(new ImageMedia(mCameraFile.getPath(), "image/jpeg"));
            finishWithResult();
        }
    }

    private boolean hasCamera() {
        // The camera cell appears only when picking images and a nonzero icon resource was set.
        return mConfig.getMode() == BoxingConfig.Mode.MULTI_IMG && mConfig.getCameraRes() != 0;
    }

    /**
     * Reads the media list from MediaStore off the main thread.
     */
    private void loadMedia() {
        // The MediaStore query runs on a plain thread, and its list is merged on the UI thread
        // because the adapter reads mMedias there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<BaseMedia> medias = queryMedia();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMedias.addAll(medias);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private ArrayList<BaseMedia> queryMedia() {
        boolean video = mConfig.getMode() == BoxingConfig.Mode.VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        String selection = null;
        String[] selectionArgs = null;
        // For images, GIFs are excluded by MIME type unless needGif was set; videos are not
        // filtered.
        if (!video && !mConfig.isNeedGif()) {
            selection = MediaStore.MediaColumns.MIME_TYPE + "!=?";
            selectionArgs = new String[]{"image/gif"};
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        // Sorting DATE_MODIFIED descending puts the newest files first.
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the absolute path, and column 1 is MIME_TYPE, following the
                // projection order.
                String path = cursor.getString(0);
                medias.add(video ? new BaseMedia(path) : new ImageMedia(path, cursor.getString(1)));
            }
            // A null cursor yields an empty list.
            cursor.close();
        }
        return medias;
    }

    private void onCellClick(int position) {
        // Position 0 is the camera cell when it exists, and media positions shift by one: with the
        // camera shown, position 4 is mMedias index 3.
        if (hasCamera() && position == 0) {
            startCamera();
            return;
        }
        BaseMedia media = mMedias.get(hasCamera() ? position - 1 : position);
        // A video tap replaces any selection and returns at once, so a video result holds exactly
        // one item.
        if (mConfig.getMode() == BoxingConfig.Mode.VIDEO) {
            mSelected.clear();
            mSelected.add(media);
            finishWithResult();
            return;
        }
        // A tap toggles: a picked path is removed, an unpicked one is added while under the limit,
        // and otherwise the limit toast shows. With 6 of 6 picked, a seventh image is refused but
        // a picked one can still be removed.
        int index = indexOfSelected(media.getPath());
        if (index >= 0) {
            mSelected.remove(index);
        } else if (mSelected.size() < mConfig.getMaxCount()) {
            mSelected.add(media);
        } else {
            showLimitToast();
        }
        // Redraws all cells so the dim overlay follows mSelected, then refreshes the count.
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    /**
     * Takes a photo with the camera app into the app's external pictures folder.
     */
    private void startCamera() {
        // A full selection blocks the camera, because the shot would be added on return.
        if (mSelected.size() >= mConfig.getMaxCount()) {
            showLimitToast();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // After the grant, onRequestPermissionsResult calls startCamera again, which checks
            // the limit again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // The file name is the current time in milliseconds plus .jpg.
        mCameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        // The camera app receives a FileProvider content URI with authority package name plus
        // .file.provider, which must match a declared provider, along with write permission to it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".file.provider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void showLimitToast() {
        Toast.makeText(this, "最多选择" + mConfig.getMaxCount() + "个文件", Toast.LENGTH_SHORT).show();
    }

    /**
     * Matches by path, because preselected items from the intent are separate objects from the
     * queried ones; returns -1 when absent.
     */
    private int indexOfSelected(String path) {
        for (int i = 0; i < mSelected.size(); i++) {
            if (mSelected.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mConfig.getMaxCount() + ")");
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The whole selection is returned and replaces what the caller passed in.
        data.putParcelableArrayListExtra(Boxing.EXTRA_RESULT, mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return mMedias.size() + (hasCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The grid's click handling goes by position through onCellClick, so no item object is
            // returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell may have been the camera cell, so scale type, background and filter
            // are reset every time.
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                cell = new ImageView(BoxingActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
            }
            if (hasCamera() && position == 0) {
                cell.setScaleType(ImageView.ScaleType.CENTER);
                cell.setBackgroundColor(Color.DKGRAY);
                cell.clearColorFilter();
                cell.setImageResource(mConfig.getCameraRes());
                return cell;
            }
            String path = mMedias.get(hasCamera() ? position - 1 : position).getPath();
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setBackgroundColor(Color.TRANSPARENT);
            if (indexOfSelected(path) >= 0) {
                // Picked cells get a black overlay with alpha 0x99, which is 153 of 255, or 60
                // percent.
                cell.setColorFilter(0x99000000, PorterDuff.Mode.SRC_ATOP);
            } else {
                cell.clearColorFilter();
            }
            // Loads through the loader the app registered, so BoxingMediaLoader.init must have run
            // first.
            BoxingMediaLoader.getInstance().displayThumbnail(cell, path, mCellSize, mCellSize);
            return cell;
        }
    }
}
