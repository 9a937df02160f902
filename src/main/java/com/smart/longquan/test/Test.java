/*
 * Shows a three-column grid of test buttons that open demo screens or start a multi-image pick for
 * upload. Clicks are dispatched by position. A pick launches the picker with REQUEST_CODE, and
 * onActivityResult appends the chosen media to medias. upload then builds a multipart form from
 * the image entries and posts it, showing the server's message or an error toast.
 */
package com.smart.longquan.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.longquan.R;
import com.smart.longquan.activity.ColInforActivity;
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
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Test extends RxBaseActivity {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    /**
     * Request code that ties the picker launch to its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1024;

    /**
     * Selected media, shared by three steps: each picker launch clears it, onActivityResult fills
     * it, and upload sends it.
     */
    List<BaseMedia> medias = new ArrayList<>();

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_test;
    }

    @Override
    public void initRecyclerView() {
        // improve performance if you know that changes in content
        // do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // With three columns, the eight labels fill rows of 3, 3 and 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        HomeItemAdapter adapter = new HomeItemAdapter(mRecyclerView);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Positions match the labels in HomeItemAdapter; a position with no case here does
                // nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(Test.this, TestBanner.class));
                        break;
                    case 1:
                        showToast();
                        break;
                    case 3:
                        startActivity(new Intent(Test.this, TestPlayer.class));
                        break;
                    case 4:
                        startActivity(new Intent(Test.this, testAudio.class));
                        break;
                    case 5:
                        // Clearing before each pick means only the new selection is uploaded.
                        medias.clear();
                        // The picker allows several images, a camera entry and GIFs; the result
                        // comes back in onActivityResult under REQUEST_CODE.
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white).needGif())
                                .withIntent(Test.this, BoxingActivity.class).start(Test.this, REQUEST_CODE);
                        break;
                    case 6:
                        startActivity(new Intent(Test.this, ColInforActivity.class));
                        break;
                    case 7:
                        testUpload();
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initRecyclerView();
    }

    @Override
    public void loadData() {
    }

    private void showToast() {
    }

    private void testUpload() {
        medias.clear();
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_boxing_camera_white).needGif())
                .withIntent(this, BoxingActivity.class).start(this, REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early, leaving medias empty from the clear done
        // before the launch.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        // Only this activity's picker request is handled, and an empty selection skips the upload.
        if (requestCode == REQUEST_CODE) {
            this.medias.addAll(medias);//添加数据
            //上传到后台
            if(this.medias.size()>0){
                upload();
            }
        }
    }

    private void upload(){
        MultipartBody body = filesToMultipartBody(this.medias);
        // A trailing slash is appended to the upload URL used as the base URL. The request runs on
        // the io scheduler, results arrive on the main thread, and bindToLifecycle ties the
        // subscription to this activity.
        RetrofitHelper.getUploadAPI(MyApplication.getInstance().getUpload_url() + "/").uploadMulti(body)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The response is cast to BaseInfo so its message can be shown.
                        BaseInfo baseInfo=(BaseInfo)o;
                       Toast.makeText(getApplicationContext(),baseInfo.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(getApplicationContext(),"异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * MultipartBody 上传
     * @param medias 选中的data 资源
     */
    private MultipartBody filesToMultipartBody(List<BaseMedia> medias) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("des", "测试");
        for (BaseMedia baseMedia : medias) {
            // Only ImageMedia entries become parts. Each goes under the repeated field onefile[]
            // with its file name, and its content type is parsed from the image's MIME type.
            if (baseMedia instanceof ImageMedia) {
                ImageMedia image = (ImageMedia) baseMedia;
                File file = new File(image.getPath());
                RequestBody requestBody = RequestBody.create(MediaType.parse(image.getMimeType()), file);
                builder.addFormDataPart("onefile[]", file.getName(), requestBody);
            }
        }
        // The FORM type sends the body as multipart/form-data.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

}
