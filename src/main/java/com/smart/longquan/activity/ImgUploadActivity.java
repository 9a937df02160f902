/*
 * Lets a signed-in user pick up to six images, type a text and submit both, shown as a grid with a
 * trailing add cell beside a text box. Tapping the grid opens the Boxing picker; onActivityResult
 * replaces selectedMedia, which the adapter, the picker and the upload all share. The upload
 * button checks for a user and for text, then startToUpload posts the images as one multipart
 * request. Only when that reply has status 1 does startTofinish send the text and the returned
 * file info to a second API, and success clears the form.
 */
package com.smart.longquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.UploadFiles;
import com.smart.core.cmsdata.model.v1.UploadImgs;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.JSONHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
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

public class ImgUploadActivity extends RxBaseActivity {
    @BindView(R.id.back)
    View back;
    @BindView(R.id.noScrollgridview)
    GridView noScrollgridview;
    @BindView(R.id.upload_baoliao)
    ImageView upload_baoliao;
    @BindView(R.id.input_baoliao)
    EditText input_baoliao;
    public static final int PIC_CAMERA_RESULT = 1;
    /**
     * Request code given to the picker in the grid click handler and matched in onActivityResult
     * to accept the picker's result.
     */
    public static final int PIC_SELECT_RESULT = 2;
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int VIDEO_SELECT_REUSLT = 4;
    private BlGridAdapter adapter;
    /**
     * Sent unchanged as the "lmid" form value in startTofinish.
     */
    private int lmid = 2;
    /**
     * Single source of the selection: read by the adapter for cell count and images, passed to the
     * picker as the current selection, and uploaded by startToUpload.
     */
    ArrayList<BaseMedia> selectedMedia = new ArrayList<>();


    @Override
    public void initToolBar() {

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_upload;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        upload_baoliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startTofinish reads the current user's sid, so without a user the login screen
                // is opened instead and nothing is sent.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登录后才能上传");
                    Intent intent = new Intent(ImgUploadActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // Text is checked here, and images are checked later in startToUpload, so a
                    // post needs both.
                    if (!isHaveContent()) {
                        ToastHelper.showToastShort("请输入爆料内容");
                    } else {
                        startToUpload();
                    }
                }

            }
        });

        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Three columns share the screen width, for example 1080 px gives 360 px per column.
        noScrollgridview.setColumnWidth(DisplayUtil.getScreenWidth(this) / 3);
        adapter = new BlGridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position equal to the selection size is the add cell. Both branches open the
                // same multi-image picker with camera and GIF support, passing the current
                // selection.
                if (position == selectedMedia.size()) {
                    Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white).needGif())
                            .withIntent(ImgUploadActivity.this, BoxingActivity.class, selectedMedia).start(ImgUploadActivity.this, PIC_SELECT_RESULT);
                } else {
                    Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white).needGif())
                            .withIntent(ImgUploadActivity.this, BoxingActivity.class, selectedMedia).start(ImgUploadActivity.this, PIC_SELECT_RESULT);
                }
            }
        });
    }

    /**
     * 启动摄像机
     *
     * @param strType 启动选项 例如：MediaStore.ACTION_IMAGE_CAPTURE（照相机）
     * @param nType   结果处理标志
     */
    private void OpenCamera(String strType, int nType) {
        // The result comes back to onActivityResult with nType as the request code.
        Intent intent = new Intent();
        intent.setAction(strType);
        startActivityForResult(intent, nType);
    }


    /**
     * Shows one cell per selected image plus an add cell at the end while fewer than six are
     * chosen.
     */
    public class BlGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private boolean shape;

        public BlGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // With 0 images there is 1 cell, with 3 there are 4, and with 6 there are 6, so the
            // add cell disappears at the limit.
            return (selectedMedia.size() == 6) ? 6 : selectedMedia.size() + 1;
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
        public View getView(final int index, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated only when no recycled view is given; otherwise its ImageView
            // comes from the stored holder.
            if (view == null) {
                view = inflater.inflate(R.layout.item_baoliao_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.item_grida_image_baoliao);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            // Only the add cell has an index equal to the selection size.
            if (index != selectedMedia.size()) {
                if (selectedMedia.get(index).getPath() != null) {

                    // The placeholder shows until the file at the media path loads, and no fade is
                    // used.
                    GlideApp.with(getApplicationContext())
                            .load(selectedMedia.get(index).getPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.defaut500_500)
                            .dontAnimate()
                            .into(holder.image);
                } else {
                    // Media with no path keeps the placeholder image.
                    holder.image.setImageResource(R.drawable.defaut500_500);
                }
            } else {
                // A recycled cell may still have a Glide load pending, and clearing it stops that
                // load from replacing the add icon.
                GlideApp.with(getApplicationContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            }

            return view;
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
     * Runs after a successful post: the text and selection are emptied, and the refresh leaves
     * only the add cell in the grid.
     */
    private void ResetLayout() {
        input_baoliao.setText("");
        selectedMedia.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one multipart/form-data body with one part per image, named "onefile0", "onefile1"
     * and so on in list order. startTofinish reads the reply fields by those same indexes. Each
     * item must be an ImageMedia, and its own MIME type labels the part.
     */
    private MultipartBody filesToMultipartBody(List<BaseMedia> list) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // 多文件
        for (int i = 0; i < list.size(); i++) {
            ImageMedia baseMedia = (ImageMedia) list.get(i);
            File file = new File(baseMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse(baseMedia.getMimeType()), file);
            builder.addFormDataPart("onefile" + i, file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Text made only of spaces counts as empty.
     */
    private boolean isHaveContent() {
        return input_baoliao.getText().toString().trim().length() != 0;
    }

    /**
     * The progress bar is shown before the check, so the empty-selection branch has to hide it
     * again.
     */
    private void startToUpload() {
        showProgressBar();
        if (selectedMedia.size() == 0) {
            ToastHelper.showToastShort("请选择图片");
            hideProgressBar();
        } else {
            //上传图片
            MultipartBody multipartBody = filesToMultipartBody(selectedMedia);
            String url = MyApplication.getInstance().getUpload_url();
            // The stored upload address gets a trailing slash because Retrofit base URLs must end
            // in one. bindToLifecycle ties the request to this activity's lifecycle, and the reply
            // is handled on the main thread.
            RetrofitHelper.getUploadAPI(url + "/").uploadMulti(multipartBody)
                    .compose(this.<UploadImgs>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            UploadImgs imgs = (UploadImgs) o;
                            // On status 1 the progress bar stays visible while startTofinish sends
                            // the second request.
                            if (imgs.getStatus() == 1) {
                                startTofinish(imgs);
                            } else {
                                hideProgressBar();
                                ToastHelper.showToastShort("" + imgs.getMessage());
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
     * Sends the post itself: the user's sid, lmid, the trimmed text, a fixed "from" of "2", and
     * the token and time.
     */
    private void startTofinish(UploadImgs imgs) {
        // The apitoken is an MD5 of the time stamp, the app token and "userbl", and the same time
        // stamp is sent as "time" so the server can rebuild it.
        Map<String, String> parms = new HashMap<>();
        parms.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        parms.put("lmid", lmid + "");
        parms.put("content", input_baoliao.getText().toString().trim());
        parms.put("from", "2");
        String time = DateUtil.getTempDate();
        parms.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "userbl"));
        parms.put("time", time);
        if (imgs != null) {
            // Reply slots onefile0 to onefile5 are read in order and empty ones are skipped. Three
            // uploaded images fill slots 0 to 2 and give a list of three entries, each holding
            // showimg and its type as a string.
            List<UploadFiles.Onefile> files = new ArrayList<>();
            if (imgs.getData().getOnefile0() != null) {
                files.add(new UploadFiles.Onefile(imgs.getData().getOnefile0().getShowimg(), imgs.getData().getOnefile0().getType() + ""));
            }
            if (imgs.getData().getOnefile1() != null) {
                files.add(new UploadFiles.Onefile(imgs.getData().getOnefile1().getShowimg(), imgs.getData().getOnefile1().getType() + ""));
            }
            if (imgs.getData().getOnefile2() != null) {
                files.add(new UploadFiles.Onefile(imgs.getData().getOnefile2().getShowimg(), imgs.getData().getOnefile2().getType() + ""));
            }
            if (imgs.getData().getOnefile3() != null) {
                files.add(new UploadFiles.Onefile(imgs.getData().getOnefile3().getShowimg(), imgs.getData().getOnefile3().getType() + ""));
            }
            if (imgs.getData().getOnefile4() != null) {
                files.add(new UploadFiles.Onefile(imgs.getData().getOnefile4().getShowimg(), imgs.getData().getOnefile4().getType() + ""));
            }
            if (imgs.getData().getOnefile5() != null) {
                files.add(new UploadFiles.Onefile(imgs.getData().getOnefile5().getShowimg(), imgs.getData().getOnefile5().getType() + ""));
            }

            // The file list goes to the server as one JSON string in the "files" field.
            parms.put("files", JSONHelper.toJSON(files));
        }
        RetrofitHelper.getBaoliaoAPI().upLoad(parms)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseInfo info = (BaseInfo) o;
                        // Only status 1 clears the form. On any other status the text and images
                        // stay so the user can try again, and the progress bar is hidden in both
                        // cases.
                        if (info.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        } else {
                            ToastHelper.showToastShort("" + info.getMessage());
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果返回数据
        if (resultCode == RESULT_OK && requestCode == PIC_SELECT_RESULT) {
            ArrayList<BaseMedia> result = Boxing.getResult(data);
            selectedMedia.clear();
            selectedMedia.addAll(result);
            adapter.notifyDataSetChanged();
        }

    }
}
