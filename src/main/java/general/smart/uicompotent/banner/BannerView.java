/*
 * Builds one page per item through the ItemViewCreate callback, shows the pages in an inner
 * ViewPager and advances one page per delay with a self-reposting Runnable. Turning runs only
 * while the view is attached to a window and has more than one page. It pauses on finger down and
 * resumes on up or cancel, and build and attach both restart the wait from zero. A page click
 * passes the item its view was made from to ItemClick, which is read at click time, so the
 * listener may be set after build.
 */
package general.smart.uicompotent.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that pages through one view per item, made by {@link ItemViewCreate}, and turns to the
 * next page every {@link #delayTime} seconds while it is on screen and not touched. A tap on a
 * page hands its item to {@link ItemClick}. With no items the default background shows.
 */
public class BannerView extends FrameLayout {
    private ViewPager mPager;
    private final List<View> mItemViews = new ArrayList<>();
    /**
     * Milliseconds between turns; a new value from delayTime takes effect at the next
     * startTurning.
     */
    private int mDelayMillis = 3000;
    private ItemClick mItemClick;
    private ItemViewCreate mItemViewCreate;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last page: with 4 pages, page 3 goes to 0, and that jump is made
            // without animation so the pager does not scroll back across every page.
            int next = (mPager.getCurrentItem() + 1) % mItemViews.size();
            mPager.setCurrentItem(next, next != 0);
            // Reposts itself, so one post keeps the loop going until stopTurning removes it.
            postDelayed(this, mDelayMillis);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDefaultBackGround(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    public BannerView delayTime(int seconds) {
        // Whole seconds only; 2 gives 2000 ms.
        mDelayMillis = seconds * 1000;
        return this;
    }

    public BannerView setItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
        return this;
    }

    public BannerView setItemViewCreate(ItemViewCreate itemViewCreate) {
        mItemViewCreate = itemViewCreate;
        return this;
    }

    /** (Re)builds the pages from items; the list is copied, later changes to it are not seen. */
    public void build(List<Object> items) {
        // Cancels any pending turn so the rebuilt pages start with a full delay.
        stopTurning();
        mItemViews.clear();
        for (final Object item : items) {
            View view = mItemViewCreate.oneItemCreate(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClick != null) {
                        mItemClick.onItemClick(item);
                    }
                }
            });
            mItemViews.add(view);
        }
        // A new adapter on each build, with its own copy of the views, so its page count stays
        // fixed when a later build clears mItemViews.
        mPager.setAdapter(new PagerAdapter() {
            private final List<View> views = new ArrayList<>(mItemViews);

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own view, so instantiateItem returns the view as the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startTurning();
    }

    private void startTurning() {
        removeCallbacks(mTurnPage);
        // Zero or one page leaves nothing to turn to. No window token means the view is not
        // attached, and onAttachedToWindow calls this again.
        if (mItemViews.size() > 1 && getWindowToken() != null) {
            postDelayed(mTurnPage, mDelayMillis);
        }
    }

    private void stopTurning() {
        removeCallbacks(mTurnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // dispatchTouchEvent sees every touch before the pager and page views, so the timer pauses
        // even when a child consumes the event; super still receives it unchanged.
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    public interface ItemClick {
        void onItemClick(Object item);
    }

    public interface ItemViewCreate {
        View oneItemCreate(Object item);
    }
}
