/*
 * Lets a signed-in user write a text report, attach up to six files (images, plus optionally one
 * video) and submit it. Images chosen in the Boxing picker go into selectedMedia and are shown in
 * the grid by BlGridAdapter. A video is recorded or picked through chooseDialog, transcoded first
 * when its bitrate is above 1000, and its path is kept in viedoUploadFile with a thumbnail in
 * mShowContent. Submitting takes two requests: startToUpload sends every file in one multipart
 * body, then startTofinish posts the form fields with the file list the server returned. With no
 * files it goes straight to the second request.
 */
package com.smart.longquan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.demo.Config;
import com.qiniu.pili.droid.shortvideo.demo.CustomProgressDialog;
import com.qiniu.pili.droid.shortvideo.demo.PermissionChecker;
import com.qiniu.pili.droid.shortvideo.demo.RecordSettings;
import com.qiniu.pili.droid.shortvideo.demo.ToastUtils;
import com.qiniu.pili.droid.shortvideo.demo.VideoRecordActivity;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.UploadFiles;
import com.smart.core.cmsdata.model.v1.UploadImgs;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.JSONHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.ShootOffChooseDialog;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BaoliaoActivity extends RxBaseActivity {
    /**
     * Request codes for onActivityResult. VIDEO_CAMERA_RESULT and VIDEO_SELECT_REUSLT are also the
     * positions chooseDialog reports. A recorded video comes back under request code 110, not
     * VIDEO_CAMERA_RESULT.
     */
    public static final int PIC_CAMERA_RESULT = 1;
    public static final int PIC_SELECT_RESULT = 2;
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int VIDEO_SELECT_REUSLT = 4;
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.live_share)
    TextView mShare;
    @BindView(R.id.baoliao_content)
    FrameLayout mShowContent;
    @BindView(R.id.noScrollgridview)
    GridView noScrollgridview;
    private BlGridAdapter adapter;
    @BindView(R.id.choose_video)
    ImageView choose_video;
    /**
     * lmid, classid and zonetypeid are overwritten from the launching intent's extras in initViews
     * and sent as form fields by startTofinish.
     */
    private int lmid = 1;
    private int classid = 1;
    private int zonetypeid = 0;

    /**
     * Created anew for each high-bitrate video selection. Cancelling mProcessingDialog calls
     * cancelTranscode on the latest one.
     */
    private PLShortVideoTranscoder mShortVideoTranscoder;
    @BindView(R.id.upload_baoliao)
    ImageView upload_baoliao;
    private CustomProgressDialog mProcessingDialog;
    private PLMediaFile mMediaFile;
    @BindView(R.id.input_baoliao)
    EditText input_baoliao;
    /**
     * Images currently chosen, shared by the grid adapter, the picker (passed in as the
     * preselection) and the upload. Each picker result replaces it as a whole.
     */
    ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    /**
     * Path of the attached video; the empty string marks "no video" for the upload, the delete
     * prompt and the picker's size limit.
     */
    private String viedoUploadFile = "";
    /**
     * Assigned near the end of initViews. The video button's listener reads it only on a click,
     * after initViews has finished.
     */
    private ShootOffChooseDialog chooseDialog;

    /**
     * Trimmed and sent as nickname and phone. Either may be empty, because only the report text is
     * checked.
     */
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将类注册到ButterKnife上下文
        ButterKnife.bind(this);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoliao;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.mShare.setVisibility(View.VISIBLE);
        // 编辑内容 上传文章爆料
        this.mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登录后才能上传");
                    Intent intent = new Intent(BaoliaoActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!isHaveContent()) {
                        ToastHelper.showToastShort("请输入爆料内容");
                    } else
                        startToUpload();
                }
            }
        });
        // Cancelling the dialog stops the transcode. The transcoder's cancel callback below then
        // dismisses the dialog and clears the video path.
        mProcessingDialog = new CustomProgressDialog(this);
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoTranscoder.cancelTranscode();
            }


        });

        // getExtras() must be non-null. Bundle.getInt gives 0 for a missing key, so an absent
        // send_int makes lmid 0, not its initial 1. classid falls back to 1 and zonetypeid to 0.
        this.lmid = getIntent().getExtras().getInt("send_int");
        this.classid = getIntent().getExtras().getInt("send_int_string", 1);

        this.zonetypeid = getIntent().getExtras().getInt("zonetypeid", 0);

        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        upload_baoliao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登录后才能上传");
                    Intent intent = new Intent(BaoliaoActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!isHaveContent()) {
                        ToastHelper.showToastShort("请输入爆料内容");
                    } else
                        startToUpload();
                }
            }
        });

        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Each column is a third of the screen width. On a 1080 px screen that is 360 px.
        noScrollgridview.setColumnWidth(DisplayUtil.getScreenWidth(this) / 3);
        adapter = new BlGridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping the trailing add tile (position equal to the selection size) or any
                // image opens the multi-image picker with the current selection preloaded. With
                // five images and a video attached, the add tile shows the six-file limit toast
                // instead.
                if (position == selectedMedia.size()) {
                    if (position == 5 && viedoUploadFile != "") {
                        ToastHelper.showToastShort("最多选择6个文件");
                    } else
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white)
                                .needGif()).withIntent(BaoliaoActivity.this, BoxingActivity.class, selectedMedia).start(BaoliaoActivity.this, PIC_SELECT_RESULT);
                } else {
                    Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white)
                            .needGif()).withIntent(BaoliaoActivity.this, BoxingActivity.class, selectedMedia).start(BaoliaoActivity.this, PIC_SELECT_RESULT);
                }
            }
        });

        choose_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The video choice opens only while fewer than six images are selected and, on API
                // 23+, only after CheckPermission passes.
                if (selectedMedia.size() < 6) {

                    if (CheckPermission()) {
                        if (!chooseDialog.isShowing()) {
                            chooseDialog.show();
                            // The width is changed after show() using the window's current
                            // attributes. At 0.6 of a 1080 px display the dialog becomes 648 px
                            // wide.
                            Window dialogWindow = chooseDialog.getWindow();
                            Display d = BaoliaoActivity.this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            lp.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
                            dialogWindow.setAttributes(lp);
                        }
                    }

                } else {
                    ToastHelper.showToastShort("最多选择6个文件");
                }


            }
        });

        // A long press on the video preview offers to remove the attached video.
        mShowContent.setOnLongClickListener(new MyOnLongClickListener());

        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {

            @Override
            public void onDialogOnClick(int position) {
                // Position 3 opens VideoRecordActivity for request 110. Position 4 opens the
                // single-video picker for VIDEO_SELECT_REUSLT. Any other position does nothing.
                switch (position) {
                    case VIDEO_CAMERA_RESULT:
                        Intent intent = new Intent(BaoliaoActivity.this, VideoRecordActivity.class);
                        startActivityForResult(intent, 110);
                        break;
                    case VIDEO_SELECT_REUSLT:
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO)).withIntent(BaoliaoActivity.this, BoxingActivity.class).start(BaoliaoActivity.this, VIDEO_SELECT_REUSLT);
                        break;

                }
            }
        });

    }

    /**
     * Below API 23 this always returns true. From API 23 up it returns what
     * PermissionChecker.checkPermission reports, and shows a toast when that is false.
     */
    private boolean CheckPermission() {
        boolean havePermission = true;
        PermissionChecker permissionChecker = new PermissionChecker(this);
        // models >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // permission has not been granted
            if (!permissionChecker.checkPermission()) {
                havePermission = false;
            }
        }
        if (!havePermission) {
            ToastUtils.s(this, "部分权限被禁止");
        }
        return havePermission;
    }

    /**
     * @param action      行为
     * @param requestCode 请求代码
     */
    private void OpenCamera(String action, int requestCode) {
        // Builds an implicit intent from the action alone. Its result returns through
        // onActivityResult under requestCode.
        Intent intent = new Intent();
        intent.setAction(action);
        startActivityForResult(intent, requestCode);
    }
    /**
     * Acts only when a video is attached. On confirm it removes the thumbnail and clears the path.
     * It returns true in every case, so the long press is always consumed.
     */
    private class MyOnLongClickListener implements View.OnLongClickListener {


        @Override
        public boolean onLongClick(View view) {
            if (viedoUploadFile != "") {
                new AlertDialog.Builder(BaoliaoActivity.this)
                        .setTitle("提示")
                        .setMessage("确定删除？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mShowContent.removeAllViews();
                                        viedoUploadFile = "";
                                    }


                                })
                        .setNegativeButton("取消", null)
                        .show();
            }
            return true;
        }

    }


    /**
     * The recording result (request 110, result code 120) is handled on its own first. Because 120
     * is not RESULT_OK (-1), the method then returns at the next check without reaching the
     * switch.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 录制视频返回
        if (requestCode == 110 && resultCode == 120) {
            // getExtras() must be non-null here. An empty filePath leaves any current video in
            // place.
            String videoPath = data.getExtras().getString("filePath", "");
            if (!videoPath.equals("")) {
                this.viedoUploadFile = videoPath;

                // The recorded file is passed to FileUtil.MediaScanner before its thumbnail is
                // shown.
                FileUtil.MediaScanner(this, new File(viedoUploadFile));

                ShowVideo();
            }

        }
        // Anything but RESULT_OK, such as the user backing out of the picker, keeps the current
        // selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        } else {
            switch (requestCode) {
                case PIC_CAMERA_RESULT:
                    break;
                case PIC_SELECT_RESULT:


                    // 得到选中的图片

                    ArrayList<BaseMedia> medias = Boxing.getResult(data);
                    // The picker takes up to six images; with a video attached only five fit, so
                    // a larger pick is refused and the earlier selection stays.
                    if (viedoUploadFile != "" && medias.size() > 5) {
                        ToastHelper.showToastShort("最多选择6个文件");
                        break;
                    }

                    // The selection is replaced, not appended to, because the picker already
                    // received the earlier images.
                    selectedMedia.clear();
                    selectedMedia.addAll(medias);
                    // With more than three images the grid gets a fixed 200 dp height. For
                    // example, four images plus the add tile make five tiles across two rows of
                    // three.
                    if (medias.size() > 3) {
                        LinearLayout.LayoutParams finalParams = (LinearLayout.LayoutParams) noScrollgridview.getLayoutParams();
                        finalParams.height = DisplayUtil.dp2px(this, 200f);
                        noScrollgridview.setLayoutParams(finalParams);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                case VIDEO_CAMERA_RESULT:

                    break;
                case VIDEO_SELECT_REUSLT:
                    // Only the first picked item is used as the video. An empty or null result
                    // leaves the current state unchanged.
                    ArrayList<BaseMedia> selectResults = Boxing.getResult(data);
                    if (selectResults == null || selectResults.size() <= 0)
                        return;
                    // The source path is stored before transcoding, so until a callback fires
                    // viedoUploadFile points at the original file.
                    this.viedoUploadFile = selectResults.get(0).getPath();
                    mMediaFile = new PLMediaFile(this.viedoUploadFile);
                    // The reported bitrate is divided by 1024 before comparing with 1000. For
                    // example, 2,048,000 gives 2000 and is transcoded, while 819,200 gives 800 and
                    // is shown as is.
                    int bitrate = mMediaFile.getVideoBitrate() / 1024;
                    // 码率超过1000k时先转码
                    if (bitrate > 1000) {
                        mProcessingDialog.show();
                        // The output file is named from a timestamp plus .mp4 inside
                        // Config.VIDEO_STORAGE_DIR. It keeps the source's width and height and
                        // uses the second bitrate level and the first rotation level from
                        // RecordSettings.
                        String fileName = DateUtil.getTempDateLong() + ".mp4";
                        mShortVideoTranscoder = new PLShortVideoTranscoder(this, viedoUploadFile, Config.VIDEO_STORAGE_DIR + fileName);
                        int targetBitrate = RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[1];
                        int rotation = RecordSettings.ROTATION_LEVEL_ARRAY[0];
                        int reqWidth = mMediaFile.getVideoWidth();
                        int reqHeight = mMediaFile.getVideoHeight();
                        // Each callback posts its work with runOnUiThread before touching the
                        // dialog or viedoUploadFile.
                        mShortVideoTranscoder.transcode(reqWidth, reqHeight, targetBitrate, rotation, false, new PLVideoSaveListener() {

                            @Override
                            public void onProgressUpdate(final float percentage) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The fraction is scaled to a whole percentage for the
                                        // dialog. For example, 0.42 becomes 42.
                                        int progress = (int) (percentage * 100);

                                        mProcessingDialog.setProgress(progress);
                                    }
                                });
                            }

                            @Override
                            public void onSaveVideoFailed(final int errorCode) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mProcessingDialog.dismiss();
                                        ToastHelper.showToastShort("转码失败，请重试");
                                        // Failure and cancel both reset the path to "", so the
                                        // untranscoded source is not attached.
                                        viedoUploadFile = "";
                                    }
                                });

                            }

                            @Override
                            public void onSaveVideoCanceled() {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mProcessingDialog.dismiss();
                                        viedoUploadFile = "";
                                    }
                                });
                            }

                            @Override
                            public void onSaveVideoSuccess(final String destFile) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mProcessingDialog.dismiss();
                                        // On success the stored path switches from the source to
                                        // the transcoded file, which is then scanned and
                                        // previewed.
                                        viedoUploadFile = destFile;
                                        if (viedoUploadFile != "") {
                                            File newFile = new File(viedoUploadFile);
                                            FileUtil.MediaScanner(BaoliaoActivity.this, newFile);

                                        }

                                        ShowVideo();

                                    }
                                });

                            }
                        });
                    } else {
                        ShowVideo();
                    }

                    break;

            }
        }
    }

    private void ShowVideo() {
        // Builds a MINI_KIND thumbnail from viedoUploadFile. ThumbnailUtils returns null when it
        // cannot decode the video, which leaves the ImageView blank.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(this.viedoUploadFile, MediaStore.Images.Thumbnails.MINI_KIND);

        ImageView imageView = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.dp2px(this, 180f));
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Clearing first keeps exactly one preview in mShowContent, full width and 180 dp tall.
        mShowContent.removeAllViews();
        mShowContent.addView(imageView, params);
    }

    /**
     * Grid tiles are the selected images, followed by one add tile while fewer than six are
     * chosen.
     */
    public class BlGridAdapter extends BaseAdapter {

        private LayoutInflater inflater; //视图容器
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public BlGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // Examples: 0 images give 1 tile (only the add tile), 4 give 5, and 6 give 6 with no
            // add tile.
            return selectedMedia.size() != 6 ? selectedMedia.size() + 1 : 6;
        }

        /**
         * Returns the media for an image tile. The add tile has no entry in selectedMedia.
         */
        public Object getItem(int position) {
            return selectedMedia.get(position);
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * GridView Item设置
         */

        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a recycled convertView reuses the ImageView stored in its tag
            // instead of looking it up again.
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_baoliao_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image_baoliao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == selectedMedia.size()) {
                // Clearing the Glide target first stops a pending image load on a recycled view
                // from replacing the add icon.
                GlideApp.with(getApplicationContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {
                // Images load by file path with full disk caching and a placeholder. A null path
                // shows the default picture directly.
                if (selectedMedia.get(position).getPath() != null) {
                    GlideApp.with(getApplicationContext()).load(selectedMedia.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaut500_500).dontAnimate().into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.defaut500_500);
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    private boolean isHaveContent() {
        // Text that is only whitespace trims to length 0 and counts as no content.
        String content = input_baoliao.getText().toString().trim();
        if (content.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Each image becomes a part named onefile plus its index, using the image's own MIME type. The
     * video, if present, is added after them as video/mp4. For example, two images and a video
     * give onefile0, onefile1 and onefile2. The cast assumes every entry is an ImageMedia, which
     * the MULTI_IMG picker mode supplies.
     */
    private MultipartBody filesToMultipartBody(List<BaseMedia> list) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < list.size(); i++) {
            ImageMedia imageMedia = (ImageMedia) list.get(i);
            File file = new File(imageMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse(imageMedia.getMimeType()), file);
            builder.addFormDataPart("onefile" + i, file.getName(), requestBody);
        }
        if (viedoUploadFile != "") {
            File file = new File(viedoUploadFile);
            RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            builder.addFormDataPart("onefile" + list.size(), file.getName(), requestBody);
        }
        // FORM sets the body type to multipart/form-data.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    private void startToUpload() {
        // The progress bar shown here is hidden at the end of every path: by an upload error or
        // non-1 status, or later by startTofinish.
        showProgressBar();
        if (selectedMedia.size() != 0 || viedoUploadFile != "") {

            MultipartBody multipartBody = filesToMultipartBody(selectedMedia);
            // The request goes to the application's upload URL with "/" appended. bindToLifecycle
            // ties the subscription to this activity, the call runs on the io scheduler, and
            // results arrive on the main thread.
            RetrofitHelper.getUploadAPI(MyApplication.getInstance().getUpload_url() + "/").uploadMulti(multipartBody)
                    .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            UploadImgs uploadImgs = (UploadImgs) o;
                            // Status 1 carries the stored file list on to the second request. Any
                            // other status shows the server's message and stops.
                            if (uploadImgs.getStatus() == 1) {
                                startTofinish(uploadImgs);
                            } else {
                                hideProgressBar();
                                ToastHelper.showToastShort("" + uploadImgs.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgressBar();
                            ToastHelper.showToastShort("上传失败");
                        }
                    });
        } else {
            // With no images and no video, the report is posted without a files field.
            startTofinish(null);
        }
    }

    /**
     * 上传爆料数据
     */
    private void startTofinish(UploadImgs uploadImgs) {
        // getCurrentUser() must be non-null, which the click handlers checked before starting the
        // upload.
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("lmid", "" + lmid);
        map.put("content", input_baoliao.getText().toString().trim());
        map.put("from", "2");
        // zonetypeid 0 means the field is omitted from the request.
        if (zonetypeid != 0) {
            map.put("zonetypeid", "" + zonetypeid);
        }
        map.put("classid", "" + this.classid);
        // apitoken is the MD5 of the time string, the application's API token and the fixed suffix
        // userbl. The same time string is sent alongside it.
        String time = DateUtil.getTempDate();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "userbl"));
        map.put("time", time);
        map.put("nickname",etName.getText().toString().trim());
        map.put("phone",etPhone.getText().toString().trim());
        // The server's slots onefile0 to onefile5 are copied in order, skipping any that are null,
        // and then serialized as JSON into files.
        if (uploadImgs != null) {
            List<UploadFiles.Onefile> addInfo = new ArrayList<>();
            if (uploadImgs.getData().getOnefile0() != null) {
                addInfo.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile0().getShowimg(), "" + uploadImgs.getData().getOnefile0().getType()));
            }
            if (uploadImgs.getData().getOnefile1() != null) {
                addInfo.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile1().getShowimg(), "" + uploadImgs.getData().getOnefile1().getType()));
            }
            if (uploadImgs.getData().getOnefile2() != null) {
                addInfo.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile2().getShowimg(), "" + uploadImgs.getData().getOnefile2().getType()));
            }
            if (uploadImgs.getData().getOnefile3() != null) {
                addInfo.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile3().getShowimg(), "" + uploadImgs.getData().getOnefile3().getType()));
            }
            if (uploadImgs.getData().getOnefile4() != null) {
                addInfo.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile4().getShowimg(), "" + uploadImgs.getData().getOnefile4().getType()));
            }
            if (uploadImgs.getData().getOnefile5() != null) {
                addInfo.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile5().getShowimg(), "" + uploadImgs.getData().getOnefile5().getType()));
            }
            map.put("files", JSONHelper.toJSON(addInfo));
        }
        // Status 1 shows a success toast and clears the form. The progress bar is hidden on every
        // outcome, including a network error.
        RetrofitHelper.getBaoliaoAPI().upLoad(map)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) o;
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    /**
     * Clears the report text, the video preview and path, and the image selection, then refreshes
     * the grid. The name and phone fields are left as typed.
     */
    private void ResetLayout() {
        input_baoliao.setText("");
        mShowContent.removeAllViews();
        viedoUploadFile = "";
        selectedMedia.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty; this screen loads no data of its own.
     */
    @Override
    public void loadData() {

    }

    /**
     * Left empty, like loadData.
     */
    @Override
    public void finishLoadData() {

    }

    /**
     * Left empty; this screen has no paging.
     */
    @Override
    public void finishLoadMoreData() {

    }
}
