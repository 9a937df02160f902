/*
 * Full-screen image viewer that pages through a string array of URLs, starting at a given index.
 * It shows a "current/total" counter and a title bar that a single tap on an image hides or shows
 * with a slide animation. The static startActivity helpers put the URL array and start index into
 * the intent; onCreate reads them back, loads both animations and calls initView to wire the
 * pager, adapter and page listener. Each page inflates its own layout and loads its image through
 * Glide, showing a spinner until the image arrives and a fallback bitmap if it cannot be shown.
 */
package com.smart.longquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.smart.GlideApp;
import com.smart.core.listener.SingleTapListener;
import com.smart.core.widget.MatrixImageView;
import com.smart.core.widget.MatrixViewPager;
import com.smart.core.widget.StackTransformer;
import com.smart.longquan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 看图
 */
public class ScanPictureActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the viewer.
        switch (v.getId()) {
            case R.id.picture_back:
                finish();
                break;
        }

    }

    /**
     * URLs and start index from the intent; urls.length is the total shown in the counter.
     */
    private String[] urls;
    private int position;
    private MatrixViewPager mViewPager;
    private View mPictureTitle;
    private TextView mPictureStatus;
    private Animation animIn;
    private Animation animOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_picture);
        urls = getIntent().getExtras().getStringArray("send_strings");
        position = getIntent().getExtras().getInt("send_int");
        // Loaded once here and reused by every tap that toggles the title bar.
        animIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.mp_top_enter);
        animOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.mp_top_out);
        initView();
    }

    private void initView() {
        findViewById(R.id.picture_back).setOnClickListener(this);
        mPictureTitle = findViewById(R.id.picture_title);
        mViewPager = (MatrixViewPager) findViewById(R.id.picture_content);
        mViewPager.setPageTransformer(true, new StackTransformer());
        // The adapter copies the URLs into its own list and serves pages from that copy.
        mViewPager.setAdapter(new ScanPicturePagerAdapter(this.getApplicationContext(), Arrays.asList(urls)));
        // The start index is applied before the page listener is added, so onPageSelected does not
        // set the first counter text; it is set directly below. For example, position 2 of 5 URLs
        // shows "3/5".
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        mPictureStatus = (TextView) findViewById(R.id.picture_status);
        mPictureStatus.setText((position + 1) + "/" + urls.length);
    }

    /**
     * Keeps the counter text in step with the page the user lands on; scroll progress and state
     * changes are ignored.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // index 下标
            if (index < ScanPictureActivity.this.urls.length) {
                // The counter is one-based: selecting index 0 of 4 URLs shows "1/4". The check
                // above keeps updates within the URL count.
                StringBuilder sb = new StringBuilder();
                sb.append(index + 1).append("/")
                        .append(ScanPictureActivity.this.urls.length);
                mPictureStatus.setText(sb.toString());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public class ScanPicturePagerAdapter extends PagerAdapter {
        /**
         * Private copy of the URLs; getCount is its size.
         */
        private List<String> images = new ArrayList<String>();
        private LayoutInflater inflater;
        /**
         * Fallback image, decoded on the first failure and then shared by every page.
         */
        private Bitmap mBitmapError;

        public ScanPicturePagerAdapter(Context context, List<String> imageUrls) {
            images.addAll(imageUrls);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemPosition(Object object) {
            // 重写该方法，当notifiDataSetChanged()的时候重新初始化item,注释其方法，无论调用多少次当新数据更新的时候均不被更新
            return POSITION_NONE;
        }

        private void loadError(ImageView imageView) {
            if (mBitmapError == null) {
                mBitmapError = BitmapFactory.decodeResource(getResources(), R.drawable.defaut640_360);
            }
            imageView.setImageBitmap(mBitmapError);
        }

        /**
         * Removes the view that instantiateItem returned, since that view is itself the page key.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, matching what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.scan_picture_content_item, container, false);
            final MatrixImageView matrixImage = (MatrixImageView) itemView.findViewById(R.id.scan_picture_content_item_image);
            // The image view is given the pager and a tap callback. A single tap flips the shared
            // title bar between visible and gone and plays the matching animation.
            matrixImage.setOnMovingListener(mViewPager, new SingleTapListener() {
                @Override
                public void singleTap() {
                    if (mPictureTitle.getVisibility() == View.VISIBLE) {
                        mPictureTitle.setVisibility(View.GONE);
                        mPictureTitle.startAnimation(animOut);
                    } else {
                        mPictureTitle.setVisibility(View.VISIBLE);
                        mPictureTitle.startAnimation(animIn);
                    }
                }
            });
            final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.scan_picture_item_loading);
            progressBar.setVisibility(View.VISIBLE);
            // The request is bound to this activity through Glide. DiskCacheStrategy.ALL caches
            // both the original and the transformed data, and dontAnimate shows the image without
            // a fade.
            GlideApp.with(ScanPictureActivity.this)
                    .load(images.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The cast expects Glide to deliver a BitmapDrawable. The spinner is
                            // hidden first; then a null bitmap, or an exception from
                            // setImageBitmap, falls back to the default image.
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            progressBar.setVisibility(View.GONE);
                            if (bitmap == null) {
                                loadError(matrixImage);
                            } else {
                                try {
                                    matrixImage.setImageBitmap(bitmap);
                                } catch (Exception e) {
                                    loadError(matrixImage);
                                }
                            }
                        }
                    });
            ((ViewPager) container).addView(itemView);
            return itemView;
        }
    }

    /**
     * Converts the list into the string array the viewer reads; position is the zero-based index
     * of the first image to show.
     */
    public static void startActivity(Context mContext, List<String> urls, int position) {
        String[] u = new String[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            u[i] = urls.get(i);
        }
        Intent intent = new Intent(mContext, ScanPictureActivity.class);
        intent.putExtra("send_strings", u);
        intent.putExtra("send_int", position);
        mContext.startActivity(intent);
    }

    public static void startActivity(Context mContext, String[] urls, int position) {
        Intent intent = new Intent(mContext, ScanPictureActivity.class);
        intent.putExtra("send_strings", urls);
        intent.putExtra("send_int", position);
        mContext.startActivity(intent);
    }
}
