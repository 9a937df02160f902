/*
 * Lets a logged-in user attach one video and a text description and post them in two network
 * steps. A video comes from the recorder screen or from the gallery picker. Gallery picks above
 * 1000 kbps are first re-encoded. The resulting path is kept in viedoUploadFile, which drives the
 * thumbnail preview and is emptied by long-press delete, a failed or cancelled transcode and a
 * successful post. Tapping upload checks login and description, then sends the file as multipart.
 * Only when that reply reports status 1 are the description and the returned file entries sent to
 * a second endpoint, and the progress bar stays shown across both requests.
 */
package com.smart.longquan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.demo.Config;
import com.qiniu.pili.droid.shortvideo.demo.CustomProgressDialog;
import com.qiniu.pili.droid.shortvideo.demo.PermissionChecker;
import com.qiniu.pili.droid.shortvideo.demo.RecordSettings;
import com.qiniu.pili.droid.shortvideo.demo.ToastUtils;
import com.qiniu.pili.droid.shortvideo.demo.VideoRecordActivity;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.UploadFiles;
import com.smart.core.cmsdata.model.v1.UploadImgs;
import com.smart.core.tools.DateUtil;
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

public class VideoUploadActivity extends RxBaseActivity {
    /**
     * Request codes for startActivityForResult. VIDEO_CAMERA_RESULT and VIDEO_SELECT_REUSLT are
     * also the position values the choose dialog reports, and VIDEO_SELECT_REUSLT is the gallery
     * picker's request code.
     */
    public static final int PIC_CAMERA_RESULT = 1;
    public static final int PIC_SELECT_RESULT = 2;
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int VIDEO_SELECT_REUSLT = 4;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.upload_baoliao)
    ImageView upload_baoliao;
    @BindView(R.id.choose_video)
    ImageView choose_video;
    //展示视频
    @BindView(R.id.baoliao_content)
    FrameLayout mShowContent;
    //上传视频的文件
    private String viedoUploadFile = "";
    @BindView(R.id.input_baoliao)
    EditText input_baoliao;
    // 转码
    private PLShortVideoTranscoder mShortVideoTranscoder;
    /**
     * Opened on a gallery pick to read the bitrate and dimensions that decide whether and how to
     * re-encode.
     */
    private PLMediaFile mMediaFile;
    /**
     * Shown only while re-encoding; the transcoder callbacks feed its percentage and dismiss it.
     */
    private CustomProgressDialog mProcessingDialog;
    // 选择图片或者视频对话框
    private ShootOffChooseDialog chooseDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_upload;
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mProcessingDialog = new CustomProgressDialog(this);
        // Cancelling the dialog calls cancelTranscode; the dialog is only shown on the path that
        // creates the transcoder.
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoTranscoder.cancelTranscode();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        upload_baoliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a current user, whose sid startTofinish sends; without one the
                // login screen opens and nothing is uploaded.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登录后才能上传");
                    Intent intent = new Intent(VideoUploadActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // The description is checked before startToUpload, which is where the check
                    // for a chosen video happens.
                    if (!isHaveContent()) {

                        ToastHelper.showToastShort("请输入视频描述内容");
                        return;
                    }

                    startToUpload();
                }
            }
        });
        choose_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when permissions pass and it is not already showing, so a
                // second tap does not show it twice.
                if (CheckPermission()) {
                    if (!chooseDialog.isShowing()) {
                        chooseDialog.show();
                        Window dialogWindow = chooseDialog.getWindow();
                        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                        // Width is 60% of the display width, truncated to int; on a
                        // 1080-pixel-wide screen that gives 648 pixels.
                        lp.width = (int) (d.getWidth() * 0.6); // 宽度为屏幕的60%
                        dialogWindow.setAttributes(lp);
                    }
                }
            }
        });
        mShowContent.setOnLongClickListener(new MyOnLongClickListener());
        // The dialog is created after the click listener that uses it, which works because user
        // clicks arrive only after initViews returns.
        chooseDialog = new ShootOffChooseDialog(VideoUploadActivity.this, R.style.dialog);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int position) {
                // Position values other than the two video cases are ignored. Recording uses
                // request code 110 and is matched in onActivityResult by result code 120.
                switch (position) {
                    case VIDEO_CAMERA_RESULT:  //拍摄视频
                        Intent intent = new Intent(VideoUploadActivity.this, VideoRecordActivity.class);
                        startActivityForResult(intent, 110);
                        break;
                    case VIDEO_SELECT_REUSLT:
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO)).withIntent(VideoUploadActivity.this, BoxingActivity.class).start(VideoUploadActivity.this, VIDEO_SELECT_REUSLT);
                        break;
                }
            }
        });
    }

    private boolean CheckPermission() {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        boolean isPermissionOK = true;
        // Below Android 6.0 (API 23) no runtime check is made and the result stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionChecker.checkPermission()) {
            isPermissionOK = false;
        }

        if (!isPermissionOK) {
            ToastUtils.s(this, "部分权限被禁止");
        }
        return isPermissionOK;
    }

    /**
     * Starts whatever activity handles the given intent action and reports back under requestCode.
     */
    private void OpenCamera(String action, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(action);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Long-press asks for confirmation, then empties the preview and the stored path. Returning
     * true consumes the long press whether or not a video is set.
     */
    private class MyOnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (viedoUploadFile != "") {

                new AlertDialog.Builder(VideoUploadActivity.this).setTitle("提示")
                        .setMessage("确定删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                mShowContent.removeAllViews();
                                viedoUploadFile = "";
                            }
                        }).setNegativeButton("取消", null).show();
            }
            return true;
        }
    }

    /**
     * Called after a successful post so the next report starts from a blank description and no
     * video.
     */
    private void ResetLayout() {
        input_baoliao.setText("");
        mShowContent.removeAllViews();
        viedoUploadFile = "";
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Builds a thumbnail from the stored path and makes it the only child of the preview frame,
     * replacing any earlier one. When the platform can't decode a frame, the bitmap is null and
     * the ImageView stays empty.
     */
    private void ShowVideo() {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(viedoUploadFile, MediaStore.Video.Thumbnails.MINI_KIND);
        ImageView imageView = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mShowContent.removeAllViews();
        mShowContent.addView(imageView, laParams);
    }


    /**
     * Holds at most one part, named onefile0 and typed video/mp4, which carries the file under its
     * own name. OkHttp refuses to build a multipart body with no parts, so startToUpload checks
     * for a video before calling this.
     */
    private MultipartBody filesToMultipartBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (viedoUploadFile != "") {
            File file = new File(viedoUploadFile);
            RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            builder.addFormDataPart("onefile0", file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * 是否有文字描述
     *
     * @return
     */
    private boolean isHaveContent() {
        // Text is trimmed first, so a description of only spaces returns false.
        if (input_baoliao.getText().toString().trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     *上传文件
     */
    private void startToUpload() {
        // On success, the progress bar shown here stays up through the second request; each
        // failure path hides it.
        showProgressBar();
        if (viedoUploadFile == "") {
            ToastHelper.showToastShort("请选择视频");
            hideProgressBar();
            return;
        }
        MultipartBody multipartBody = filesToMultipartBody();
        // Retrofit base URLs must end in a slash, so one is appended to the configured upload URL.
        // The request runs on the IO scheduler and is observed on the main thread, so the
        // callbacks can touch views and show toasts.
        RetrofitHelper.getUploadAPI(MyApplication.getInstance().getUpload_url() + "/").uploadMulti(multipartBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object model) throws Exception {
                        // Status 1 passes the reply to startTofinish without hiding the progress
                        // bar. Any other status ends the flow with the server's message;
                        // concatenating an empty string turns a null message into the text null.
                        UploadImgs uploadImgs = (UploadImgs) model;
                        if (uploadImgs.getStatus() == 1) {
                            startTofinish(uploadImgs);
                        } else {
                            hideProgressBar();
                            ToastHelper.showToastShort(uploadImgs.getMessage() + "");
                        }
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
     * 开始爆料
     */
    private void startTofinish(UploadImgs uploadImgs) {
        // Form fields for the second request: the user's sid, the description trimmed as in
        // isHaveContent, and fixed lmid and from values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("lmid", "3");
        map.put("content", input_baoliao.getText().toString().trim());
        map.put("from", "2");
        // apitoken is the md5 of the time string, the app token and "userbl".
        // The same DateUtil.getTempDate() value is sent as "time", so the server check passes.
        String time = DateUtil.getTempDate();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "userbl"));
        map.put("time", time);
        if (uploadImgs != null) {
            // Each slot from onefile0 to onefile5 that the reply fills becomes one entry of
            // display image and type as text. Empty slots are skipped, and the list is sent as a
            // JSON string under files.
            List<UploadFiles.Onefile> fileslist = new ArrayList<>();
            if (uploadImgs.getData().getOnefile0() != null) {
                fileslist.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile0().getShowimg(), uploadImgs.getData().getOnefile0().getType() + ""));
            }
            if (uploadImgs.getData().getOnefile1() != null) {
                fileslist.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile1().getShowimg(), uploadImgs.getData().getOnefile1().getType() + ""));
            }
            if (uploadImgs.getData().getOnefile2() != null) {
                fileslist.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile2().getShowimg(), uploadImgs.getData().getOnefile2().getType() + ""));
            }
            if (uploadImgs.getData().getOnefile3() != null) {
                fileslist.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile3().getShowimg(), uploadImgs.getData().getOnefile3().getType() + ""));
            }
            if (uploadImgs.getData().getOnefile4() != null) {
                fileslist.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile4().getShowimg(), uploadImgs.getData().getOnefile4().getType() + ""));
            }
            if (uploadImgs.getData().getOnefile5() != null) {
                fileslist.add(new UploadFiles.Onefile(uploadImgs.getData().getOnefile5().getShowimg(), uploadImgs.getData().getOnefile5().getType() + ""));
            }
            map.put("files", JSONHelper.toJSON(fileslist));
        }
        // Both outcomes hide the progress bar, but only status 1 resets the form, so a rejected
        // post keeps the text and video for another try.
        RetrofitHelper.getBaoliaoAPI().upLoad(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object model) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) model;
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage() + "");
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

    @Override
    public void finishLoadMoreData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == 120) {
            //拍摄视频返回参数
            Bundle shootvideo = data.getExtras();
            // A missing or empty filePath extra leaves the current selection untouched. A recorded
            // file is used as is, without the bitrate check applied to gallery picks.
            String file = shootvideo.getString("filePath", "");
            if (!file.equals("")) {
                viedoUploadFile = file;
                FileUtil.MediaScanner(VideoUploadActivity.this, new File(viedoUploadFile));
                ShowVideo();
            }
        }


        if (resultCode == RESULT_OK) {
            if (requestCode == PIC_SELECT_RESULT) {

            } else if (requestCode == VIDEO_CAMERA_RESULT) {

            } else if (requestCode == VIDEO_SELECT_REUSLT) {
                // Only the first picked item is used; a null or empty result returns without
                // changing anything.
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (medias == null || medias.size() <= 0) {
                    return;
                }
                // The stored path is replaced before any transcoding, so until the transcoder
                // reports back it points at the picked file.
                viedoUploadFile = medias.get(0).getPath();
                mMediaFile = new PLMediaFile(viedoUploadFile);
                // Integer division by 1024 gives the kbps figure. For example, 2,097,152 gives
                // 2048, which is re-encoded. 1,025,000 gives 1000, which is kept because the test
                // is strictly greater than 1000.
                int bitRate = mMediaFile.getVideoBitrate() / 1024;
                if (bitRate > 1000) {
                    //视频转码
                    mProcessingDialog.show();
                    // The output is named with a DateUtil timestamp plus .mp4 inside
                    // Config.VIDEO_STORAGE_DIR. The transcode keeps the source width and height
                    // and takes the second bitrate level and first rotation level from
                    // RecordSettings.
                    String dstFile = DateUtil.getTempDateLong() + ".mp4";
                    mShortVideoTranscoder = new PLShortVideoTranscoder(this, viedoUploadFile, Config.VIDEO_STORAGE_DIR + dstFile);
                    mShortVideoTranscoder.transcode(mMediaFile.getVideoWidth(), mMediaFile.getVideoHeight(), RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[1], RecordSettings.ROTATION_LEVEL_ARRAY[0], false, new PLVideoSaveListener() {
                        @Override
                        public void onSaveVideoSuccess(final String destFile) {
                            // Every listener callback posts its work through runOnUiThread,
                            // because the dialog, the path and the preview are touched there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProcessingDialog.dismiss();
                                    // The transcoded file replaces the picked one as the path to
                                    // upload, and the preview is built from it.
                                    viedoUploadFile = destFile;
                                    if (viedoUploadFile != "") {
                                        File fileNew = new File(viedoUploadFile);
                                        FileUtil.MediaScanner(VideoUploadActivity.this, fileNew);
                                    }
                                    ShowVideo();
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
                                    // Failure and cancel both empty the path, so a later upload
                                    // asks for a video rather than sending the picked file.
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
                        public void onProgressUpdate(final float percentage) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Progress arrives as a fraction; 0.375 becomes 37 after
                                    // scaling by 100 and truncating.
                                    mProcessingDialog.setProgress((int) (100 * percentage));
                                }
                            });

                        }
                    });
                } else {
                    //码率不超过1000kbps的不转码
                    ShowVideo();
                }
            }
        }
    }

}
