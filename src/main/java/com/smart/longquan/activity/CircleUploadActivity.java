/*
 * Runs the screen where a logged-in user writes a post, attaches images and at most one video, and
 * sends it. Images come from the Boxing picker and fill a grid. A video is either recorded or
 * picked; a picked video with a high bitrate is first transcoded. Either way its thumbnail
 * replaces the contents of mShowContent. Sending takes two stages: the files go as one multipart
 * request to the upload URL, then the text, the form id and the returned file list go to a second
 * API. With no files, only the second call is made. selectedMedia and viedoUploadFile hold the
 * draft and are shared by the grid adapter, the result handler and the upload code.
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

import butterknife.BindView;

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

public class CircleUploadActivity extends RxBaseActivity {
    @BindView(R.id.back)
    View back;
    @BindView(R.id.noScrollgridview)
    GridView noScrollgridview;
    @BindView(R.id.upload_baoliao)
    ImageView upload_baoliao;
    @BindView(R.id.choose_video)
    ImageView choose_video;
    @BindView(R.id.baoliao_content)
    FrameLayout mShowContent;
    @BindView(R.id.input_baoliao)
    EditText input_baoliao;

    /**
     * Request codes passed to startActivityForResult. VIDEO_CAMERA_RESULT and VIDEO_SELECT_REUSLT
     * also double as the button ids that chooseDialog reports. Recording itself uses request code
     * 110 instead of VIDEO_CAMERA_RESULT.
     */
    public static final int PIC_CAMERA_RESULT = 1;
    public static final int PIC_SELECT_RESULT = 2;
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int VIDEO_SELECT_REUSLT = 4;
    /**
     * Media info of the picked video, read for its bitrate and later for the width and height kept
     * by doTranscode.
     */
    private PLMediaFile mMediaFile;
    /**
     * Created only when a picked video needs transcoding; the progress dialog's cancel listener
     * calls into it.
     */
    private PLShortVideoTranscoder mShortVideoTranscoder;
    private CustomProgressDialog mProcessingDialog;
    /**
     * Form id sent as "id" with the post; overwritten from the "send_int" intent extra in
     * initViews.
     */
    private int lmid = 1;
    private ShootOffChooseDialog chooseDialog;

    /**
     * Images picked so far. The grid adapter reads this list, the picker receives it as the
     * preselection, and filesToMultipartBody turns each entry into a part.
     */
    ArrayList<BaseMedia> selectedMedia = new ArrayList<BaseMedia>();

    /**
     * Path of the attached video; it is set back to the "" literal whenever the video is dropped,
     * and the checks below compare against that literal.
     */
    private String viedoUploadFile = "";
    private BlGridAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_old_baoliao;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mProcessingDialog = new CustomProgressDialog(this);
        // The dialog is only shown while a transcode runs, so cancelling it stops that transcode.
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mShortVideoTranscoder.cancelTranscode();
            }
        });

        // The launching intent must carry extras, or getExtras() returns null here; a bundle
        // without "send_int" gives 0.
        lmid = getIntent().getExtras().getInt("send_int");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sending needs a current user (otherwise the login screen opens) and non-blank text; only
        // then does startToUpload run.
        upload_baoliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MyApplication.getInstance().getCurrentUser() == null){
                    ToastHelper.showToastShort("登录后才能上传");
                    Intent login = new Intent(CircleUploadActivity.this, UserLoginActivity.class);
                    startActivity(login);
                }else {
                    if(!isHaveContent()){
                        ToastHelper.showToastShort("请输入爆料内容");
                    }else{
                        startToUpload();
                    }
                }
            }
        });

        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Each column takes a third of the screen width.
        noScrollgridview.setColumnWidth(DisplayUtil.getScreenWidth(this) / 3);
        adapter = new BlGridAdapter(CircleUploadActivity.this);
        noScrollgridview.setAdapter(adapter);

        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A position equal to the list size is the trailing "add" cell. Position 5 with a
                // video already chosen would make a seventh file, so it is refused.
                if (position == selectedMedia.size()) {
                    if (position == 5 && viedoUploadFile != "") {
                        ToastHelper.showToastShort("最多选择6个文件");
                    } else {
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white).needGif())
                                .withIntent(CircleUploadActivity.this, BoxingActivity.class, selectedMedia).start(CircleUploadActivity.this, PIC_SELECT_RESULT);
                    }
                } else {
                    // Tapping an existing image also reopens the picker with the current
                    // selection, and the returned list replaces it as a whole.
                    Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white).needGif())
                            .withIntent(CircleUploadActivity.this, BoxingActivity.class, selectedMedia).start(CircleUploadActivity.this, PIC_SELECT_RESULT);
                }
            }
        });

        choose_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video can only be added while fewer than six images are selected.
                if(selectedMedia.size() < 6){
                    // chooseDialog is created further down in initViews, so it exists before any
                    // click arrives. The width is set after show(), at 60% of the display width,
                    // e.g. 432 px on a 720 px screen.
                    if(CheckPermission()&&!chooseDialog.isShowing()){
                        chooseDialog.show();
                        Window window = chooseDialog.getWindow();
                        Display d = getWindowManager().getDefaultDisplay(); // 获取手机屏幕分辨率
                        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
                        p.width = (int) (d.getWidth() * 0.6);
                        window.setAttributes(p);
                    }
                }else{
                    ToastHelper.showToastShort("最多选择6个文件");
                }
            }
        });

        // A long press on the video preview asks whether to remove the video.
        mShowContent.setOnLongClickListener(new MyOnLongClickListener());

        chooseDialog = new ShootOffChooseDialog(CircleUploadActivity.this,R.style.dialog);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int btnId) {
                switch (btnId) {
                    case VIDEO_CAMERA_RESULT:
                        Intent video = new Intent(CircleUploadActivity.this, VideoRecordActivity.class);
                        // The recorder's reply arrives in onActivityResult with request code 110
                        // and result code 120.
                        startActivityForResult(video, 110);
                        break;
                    case VIDEO_SELECT_REUSLT:
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO)).withIntent(CircleUploadActivity.this, BoxingActivity.class).start(CircleUploadActivity.this, VIDEO_SELECT_REUSLT);
                        break;
                }
            }
        });
    }

    /**
     * Returns true below Android 6.0 (API 23); from API 23 on, returns PermissionChecker's result
     * and shows a toast when it is false.
     */
    private boolean CheckPermission(){
        boolean state = true;
        //判断版本
        PermissionChecker checker = new PermissionChecker(CircleUploadActivity.this);
        //大于6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!checker.checkPermission()) {
            state = false;
        }
        if(!state){
            ToastUtils.s(CircleUploadActivity.this,"部分权限被禁止");
        }
        return state;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Shows one cell per selected image plus a trailing "add" cell, except when six images are
     * selected. For example, two images give a count of 3, with position 2 as the add cell; six
     * images give 6 and no add cell.
     */
    public class BlGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private boolean shape;

        public BlGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if(selectedMedia.size() != 6){
                return selectedMedia.size() + 1;
            }else{
                return selectedMedia.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return selectedMedia.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse their holder so the image view is not looked up again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_baoliao_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Image cells load their path through Glide with a placeholder; an image without a
            // path shows the placeholder only.
            if(position != selectedMedia.size()){
                if (selectedMedia.get(position).getPath()!= null) {
                    GlideApp.with(CircleUploadActivity.this.getApplicationContext())
                            .load(selectedMedia.get(position).getPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.defaut500_500)
                            .dontAnimate()
                            .into(holder.image);
                }else {
                    holder.image.setImageResource(R.drawable.defaut500_500);
                }
            }else {
                // Clearing first stops a pending Glide load on a recycled cell from overwriting
                // the add icon.
                GlideApp.with(CircleUploadActivity.this.getApplicationContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            }

            return convertView;
        }
        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }
        public class ViewHolder {
            public ImageView image;
        }

    }

    /**
     * Handles the recorder's reply before the RESULT_OK check, because its success code 120 is not
     * RESULT_OK and would return early otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == 120){
            // A 120 result must come with an intent carrying extras; an empty "filePath" leaves
            // the current video unchanged.
            String filePath = data.getExtras().getString("filePath", "");
            if(!filePath.equals("")){
                viedoUploadFile = filePath;
                // The recorded file goes through the media scanner before its thumbnail is shown.
                FileUtil.MediaScanner(CircleUploadActivity.this, new File(viedoUploadFile));
                ShowVideo();
            }
        }

        // 取消 直接返回
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PIC_CAMERA_RESULT:
                break;
            case PIC_SELECT_RESULT:
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                // The picker takes up to six images; with a video attached only five fit, so a
                // larger pick is refused and the earlier selection stays.
                if (viedoUploadFile != "" && medias.size() > 5) {
                    ToastHelper.showToastShort("最多选择6个文件");
                    break;
                }
                // The whole selection is replaced, since the picker was opened with the old
                // selection preselected.
                selectedMedia.clear();
                selectedMedia.addAll(medias);
                adapter.notifyDataSetChanged();
                break;
            case VIDEO_CAMERA_RESULT:
                break;
            case VIDEO_SELECT_REUSLT:
                ArrayList<BaseMedia> videoMedias = Boxing.getResult(data);
                // Only the first picked video is used.
                if (videoMedias != null && videoMedias.size() > 0) {
                    viedoUploadFile = videoMedias.get(0).getPath();
                    mMediaFile = new PLMediaFile(viedoUploadFile);
                    // The bitrate is divided by 1024 and compared with 1000. For example,
                    // 2,048,000 gives 2000 and is transcoded, while 1,000,000 gives 976 and is
                    // shown as it is.
                    if ((mMediaFile.getVideoBitrate() / 1024) > 1000) {
                        mProcessingDialog.show();
                        // The transcoded output gets a timestamp-based .mp4 name under
                        // Config.VIDEO_STORAGE_DIR.
                        String out = DateUtil.getTempDateLong()+".mp4";
                        mShortVideoTranscoder = new PLShortVideoTranscoder(this, viedoUploadFile, Config.VIDEO_STORAGE_DIR +out);
                        doTranscode();

                    } else {
                        ShowVideo();
                    }
                }
                break;
        }
    }

    /**
     * Transcodes mMediaFile into the output path given when the transcoder was built. It keeps the
     * source width and height, and takes the bitrate from index 1 and the rotation from index 0 of
     * the RecordSettings arrays. Each callback posts its work with runOnUiThread because it
     * touches views and the dialog.
     */
    private void doTranscode() {
        mShortVideoTranscoder.transcode(mMediaFile.getVideoWidth(),
                mMediaFile.getVideoHeight(),
                RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[1],
                RecordSettings.ROTATION_LEVEL_ARRAY[0],
                false,
                new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(final String destFile) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessingDialog.dismiss();
                                // The output replaces the source path, so the upload sends the
                                // transcoded file.
                                viedoUploadFile = destFile;
                                if(viedoUploadFile!=""){
                                    File file = new File(viedoUploadFile);
                                    FileUtil.MediaScanner(CircleUploadActivity.this, file);
                                }
                                ShowVideo();
                            }
                        });
                    }

                    @Override
                    public void onSaveVideoFailed(int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProcessingDialog.dismiss();
                                ToastHelper.showToastShort("转码失败，请重试");
                                // Failure and cancel drop the video; the preview was never shown
                                // for it, so there is nothing to remove.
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
                                    // The 0–1 fraction becomes a whole percent, e.g. 0.42 gives
                                    // 42.
                                    mProcessingDialog.setProgress((int) (100 * percentage));
                                }
                        });
                    }
                    });
                }

    /**
     * Starts an implicit intent for the given action, so its result comes back under requestCode.
     */
    private void OpenCamera(String action,int requestCode){
        Intent camera = new Intent();
        camera.setAction(action);
        startActivityForResult(camera,requestCode);
    }

    /**
     * Clears the whole draft after a successful post: text, video preview, video path and images,
     * then redraws the grid so only the add cell remains.
     */
    private void ResetLayout(){
        input_baoliao.setText("");
        mShowContent.removeAllViews();
        viedoUploadFile = "";
        selectedMedia.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a MINI_KIND thumbnail from viedoUploadFile and makes it the only child of
     * mShowContent, so a new video replaces the old preview.
     */
    private void ShowVideo(){
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(viedoUploadFile,MediaStore.Images.Thumbnails.MINI_KIND);
         ImageView imageView = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
         imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
         mShowContent.removeAllViews();
         mShowContent.addView(imageView,lp);
     }

     /**
      * Names image parts "onefile0" upward in list order and gives the video the next index. For
      * example, three images and a video give onefile0–onefile2 for the images and onefile3 for
      * the video. Every entry must be an ImageMedia, or the cast throws.
      */
     private MultipartBody filesToMultipartBody(List<BaseMedia> selectedMedia) {
         MultipartBody.Builder builder = new MultipartBody.Builder();
         for (int i = 0; i < selectedMedia.size(); i++) {
             ImageMedia imageMedia = (ImageMedia) selectedMedia.get(i);
             File file = new File(imageMedia.getPath());
             RequestBody requestBody = RequestBody.create(MediaType.parse(imageMedia.getMimeType()), file);
             builder.addFormDataPart("onefile"+i, file.getName(), requestBody);
         }
         if(viedoUploadFile != ""){
             File file = new File(viedoUploadFile);
             RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
             builder.addFormDataPart("onefile"+selectedMedia.size(), file.getName(), requestBody);
         }
         // FORM sends the body as multipart/form-data.
         builder.setType(MultipartBody.FORM);
         return builder.build();
     }

     /**
      * Returns false when the text is empty or whitespace only.
      */
     private boolean isHaveContent(){
        boolean state = true;
        if(input_baoliao.getText().toString().trim().length() == 0){
            state = false;
        }
        return state;
     }

     /**
      * Shows the progress bar, which is hidden again by whichever stage ends the flow. Without
      * images or video, the upload stage is skipped and startTofinish gets null.
      */
     private void startToUpload(){
        showProgressBar();
        if(selectedMedia.size() == 0 && viedoUploadFile == ""){
            startTofinish(null);
        }else{
            MultipartBody multipartBody = filesToMultipartBody(selectedMedia);
            // A "/" is appended to the configured upload URL before it is used as the base URL.
            // The request is bound to the activity lifecycle, runs on the io scheduler and reports
            // on the main thread.
            RetrofitHelper.getUploadAPI(MyApplication.getInstance().getUpload_url()+"/").uploadMulti(multipartBody)
                    .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            UploadImgs uploadImgs = (UploadImgs) response;
                            // Status 1 continues to the second stage; any other status ends here
                            // with the server's message.
                            if (uploadImgs.getStatus() == 1) {
                                startTofinish(uploadImgs);
                            } else {
                                hideProgressBar();
                                ToastHelper.showToastShort(""+uploadImgs.getMessage());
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

     }

    /**
     * Builds the post form and sends it to the second API. Reading the sid assumes a current user,
     * which the upload button checked before starting.
     */
    private void startTofinish(UploadImgs uploadImgs){
        Map<String, String> baoliaoInfo = new HashMap<>();
        baoliaoInfo.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        baoliaoInfo.put("id", lmid+"");
        baoliaoInfo.put("content",input_baoliao.getText().toString().trim());
        baoliaoInfo.put("from","app");
        // apitoken is the MD5 of the timestamp, the app's api token and "blcomment"; the same
        // timestamp is sent as "time" below.
        String time = DateUtil.getTempDate();
        baoliaoInfo.put("apitoken", StringUtil.md5(time+MyApplication.getInstance().getApitoken()+"blcomment"));
        baoliaoInfo.put("time",time);
        // Only present after a file upload. Result slots onefile0 to onefile5 are read in that
        // order and empty ones are skipped, so each kept entry pairs a showimg value with the type
        // as text.
        if(uploadImgs != null){
            List<UploadFiles.Onefile> mFileList = new ArrayList<>();
            UploadFiles.Onefile mFiles;
            if(uploadImgs.getData().getOnefile0()!=null){
                mFiles= new UploadFiles.Onefile(uploadImgs.getData().getOnefile0().getShowimg(),uploadImgs.getData().getOnefile0().getType()+"");
                mFileList.add(mFiles);
            }
            if(uploadImgs.getData().getOnefile1()!=null){
                mFiles= new UploadFiles.Onefile(uploadImgs.getData().getOnefile1().getShowimg(),uploadImgs.getData().getOnefile1().getType()+"");
                mFileList.add(mFiles);
            }
            if(uploadImgs.getData().getOnefile2()!=null){
                mFiles= new UploadFiles.Onefile(uploadImgs.getData().getOnefile2().getShowimg(),uploadImgs.getData().getOnefile2().getType()+"");
                mFileList.add(mFiles);
            }
            if(uploadImgs.getData().getOnefile3()!=null){
                mFiles= new UploadFiles.Onefile(uploadImgs.getData().getOnefile3().getShowimg(),uploadImgs.getData().getOnefile3().getType()+"");
                mFileList.add(mFiles);
            }
            if(uploadImgs.getData().getOnefile4()!=null){
                mFiles= new UploadFiles.Onefile(uploadImgs.getData().getOnefile4().getShowimg(),uploadImgs.getData().getOnefile4().getType()+"");
                mFileList.add(mFiles);
            }
            if(uploadImgs.getData().getOnefile5()!=null){
                mFiles= new UploadFiles.Onefile(uploadImgs.getData().getOnefile5().getShowimg(),uploadImgs.getData().getOnefile5().getType()+"");
                mFileList.add(mFiles);
            }
            // The collected list is sent as a JSON string under "files".
            baoliaoInfo.put("files", JSONHelper.toJSON(mFileList));
        }

        RetrofitHelper.getBaoliaoAPI().upLoadblcomment(baoliaoInfo)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) response;
                        // On status 1 the draft is cleared; otherwise it stays for another try.
                        // The progress bar is hidden in both cases.
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        } else {
                            ToastHelper.showToastShort(""+baseInfo.getMessage());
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
     * Acts only while a video is attached; confirming removes the preview and clears the path.
     * Returning true consumes the long press either way.
     */
    private class MyOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            if(viedoUploadFile!=""){
                new AlertDialog.Builder(CircleUploadActivity.this)
                .setTitle("提示")
                .setMessage("确定删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
}
