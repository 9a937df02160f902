package com.smart.core.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image carousel of the splash screen, configured in the manner of the youth Banner:
 * set the loader, images and options, then start(). With auto-play on, it moves to the next
 * image every delay time and wraps from the last image to the first.
 */
public class StartBanner extends FrameLayout {

    private final NoScrollViewPager mViewPager;
    /**
     * The handler posts to the thread that created the view.
     */
    private final Handler mHandler = new Handler();
    private ImageLoader mImageLoader;
    /**
     * An empty default lets size() work before setImages.
     */
    private List<?> mImages = new ArrayList<>();
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            // With 0 or 1 image nothing is reposted, so auto-play ends.
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // The wrap to the first image jumps without animation, so the pager does not
                // scroll back across every page. Example: with 3 images, page 2 goes straight to
                // 0.
                mViewPager.setCurrentItem(next, next != 0);
                // The task reposts itself. Only removeCallbacks ends the loop.
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public StartBanner(Context context) {
        this(context, null);
    }

    public StartBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new NoScrollViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public StartBanner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * images are handed one by one to the image loader.
     */
    public StartBanner setImages(List<?> images) {
        // The list is kept, not copied, and the adapter reads it for each page.
        mImages = images;
        return this;
    }

    public StartBanner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * Milliseconds. The delay is read at each post, so a change applies from the next step.
     */
    public StartBanner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /**
     * The splash only asks for style 0, no indicator, and no indicator is drawn.
     */
    public StartBanner setBannerStyle(int bannerStyle) {
        // The argument is ignored.
        return this;
    }

    /**
     * Uses a new instance of the given transformer class for page changes.
     */
    public StartBanner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // With reverse drawing order the current page is drawn above the next one, as
            // StackTransformer needs. The class needs a public no-argument constructor. If
            // creating it fails, no transformer is set.
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * false stops swiping by hand; auto-play still changes the page.
     */
    public StartBanner setViewPagerIsScroll(boolean isScroll) {
        mViewPager.setNoScroll(!isScroll);
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // The previous listener is removed so only one is registered at a time.
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = onPageChangeListener;
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Shows the images from the first one, which is reported to the page listener as selected,
     * and starts auto-play if it is on.
     */
    public StartBanner start() {
        mViewPager.setAdapter(new ImagesAdapter());
        if (mOnPageChangeListener != null) {
            // setAdapter does not report the first page as selected, so it is reported here by
            // hand.
            mOnPageChangeListener.onPageSelected(mViewPager.getCurrentItem());
        }
        if (mAutoPlay) {
            // Any pending step is removed first, so repeated start() calls never run two loops.
            mHandler.removeCallbacks(mPlayTask);
            mHandler.postDelayed(mPlayTask, mDelayTime);
        }
        return this;
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mPlayTask);
    }

    /**
     * Drops every pending auto-play step; call when the screen goes away.
     */
    public void releaseBanner() {
        // A null token removes everything posted on this handler, the play task included.
        mHandler.removeCallbacksAndMessages(null);
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // setImageLoader must be called before start(). Each page uses the loader here with no
            // check.
            mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
