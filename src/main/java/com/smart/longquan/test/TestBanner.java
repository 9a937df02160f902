/*
 * Shows a banner carousel of three hard-coded entries. initViews sets up the toolbar and
 * subscribes to the data, then sizes the banner to 16:9 of the screen width and registers the
 * click toast and the item-view factory. Results are observed on the main thread, so build runs
 * after initViews returns, by which time the factory is set. The toolbar's home button closes the
 * activity.
 */
package com.smart.longquan.test;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.entitytype.ContentType;
import com.smart.core.cmsdata.entitytype.MediaType;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;
import com.smart.longquan.banner.BannerEntity;
import com.smart.longquan.banner.BannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TestBanner extends RxBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.test_banner)
    BannerView mBannerView;

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.test_banner;
    }

    @Override
    public void initToolBar() {
        mToolbar.setTitle("测试Banner");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initToolBar();
        loadData();
        // The height is width*9/16 in integer math, so a 1080 px wide screen gives a 607 px
        // banner.
        mBannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16));
        // 3 is passed as the carousel delay. The click handler casts each item back to
        // BannerEntity and toasts its title.
        mBannerView.delayTime(3).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object item) {
                BannerEntity carouselItem = (BannerEntity) item;
                Toast.makeText(getApplicationContext(), carouselItem.title, Toast.LENGTH_SHORT).show();
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object item) {
                BannerEntity carouselItem = (BannerEntity) item;
                // Each item gets a new BannerItemView, created from the banner's context and bound
                // to its entity.
                BannerItemView bannerItemView = new BannerItemView(mBannerView.getContext());
                bannerItemView.attachEntity(carouselItem);
                return bannerItemView;
            }
        });
    }

    @Override
    public void loadData() {
        // getData runs right away on the calling thread when just is built; subscribeOn and
        // observeOn only move the subscription and the delivery.
        Observable.just(getData()).compose(this.<List<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The instanceof check guards the unchecked cast to List<Object>.
                if (o instanceof ArrayList<?>) {
                    mBannerView.build((List<Object>) o);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, enabled in initToolBar, finishes the activity.
        if (item.getItemId() == android.R.id.home) {    //返回
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private List<Object> getData() {
        List<Object> list = new ArrayList<>();
        // Each image URL is the configured media base URL plus a relative upload path.
        String media = getString(R.string.media_base_url);
        BannerEntity carouselItem_1 = new BannerEntity("2675", "热烈庆祝中国共产党第十九次代表大会胜利召开", media + "/upload_files/article/77/1_20171018151002_rj5mx.jpg","00:23:00",MediaType.NEWS, ContentType.NORMAL);
        BannerEntity carouselItem_2 = new BannerEntity("2674", "划重点！习近平报告，这四个新概念很重要", media + "/upload_files/article/77/1_20171018131046_f6cvn.jpg","00:23:00",MediaType.NEWS, ContentType.NORMAL);
        BannerEntity carouselItem_3 = new BannerEntity("2615", "【通知】示例电视台官方微信正式更名为《示例资讯》", media + "/upload_files/article/77/1_20171012151016_ytwre.jpg","00:23:00",MediaType.NEWS, ContentType.NORMAL);
        list.add(carouselItem_1);
        list.add(carouselItem_2);
        list.add(carouselItem_3);
        return list;
    }
}
