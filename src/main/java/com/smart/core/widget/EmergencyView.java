/*
 * Scrolls one line of white text sideways through a list of strings, showing one string at a time.
 * setTextList stores the list and starts a repeating Handler message (what = 1). Each message
 * moves the TextView's scroll position and posts itself again. When the position passes the
 * estimated text width, the next string appears, wrapping to index 0, and starts from off to the
 * right. Attaching to a window restarts the loop if a list is set, and detaching removes pending
 * messages. The ismoving flag keeps a second loop from starting. A tap reports the index of the
 * string shown.
 */
package com.smart.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.longquan.R;

import java.util.List;

public class EmergencyView extends LinearLayout {
    private ImageView imageView;

    // 显示的内容
    private List<String> strings;
    /**
     * Index into strings of the entry on screen. It is passed to the click listener and reset to 0
     * whenever it reaches the list size.
     */
    private int currentCount = 0;
    private TextView textView;
    // 当前滑动的坐标
    private int currentScrollX = 0;
    // 每次滑动10px
    private int scrollSpeed = 10;
    // 屏幕的宽度
    private int windowWidth;
    // 可以滑动TextView的宽度
    private int textViewCanUseWidth;
    // TextView的宽度
    private int textViewWidth;
    // 是否正在滑动
    private Boolean ismoving = false;

    private EmergencyOnClickListener eOnClickListener = null;// 定义监听
    private ImgOnClickListener imgClickListener = null;

    public EmergencyView(Context context) {
        super(context);

        init();
    }

    public EmergencyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @SuppressLint("NewApi")
    public EmergencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.gundong_back);
        imageView = new ImageView(getContext());

        textView = new TextView(getContext());
        textView.setTextSize(16);
        textView.setSingleLine();
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (eOnClickListener != null) {
                    eOnClickListener.onclick(currentCount);
                }
            }
        });

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        // The text view gets the full display width. The same value is the negative start offset
        // used for each new string, so every string enters from the right edge.
        textViewCanUseWidth = windowWidth;
        LayoutParams params = new LayoutParams(textViewCanUseWidth,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        addView(textView, params);
    }

    public void setEmergencyOnClickListener(EmergencyOnClickListener oClickListener) {
        eOnClickListener = oClickListener;
    }

    public void setImgOnClickListener(ImgOnClickListener imgonClickListener) {
        imgClickListener = imgonClickListener;
    }

    /**
     * list must be non-empty; currentCount is kept, or starts again at 0 when the new list is
     * shorter.
     */
    public void setTextList(List<String> list) {
        strings = list;
        if (currentCount >= strings.size()) {
            currentCount = 0;
        }
        textView.setText(strings.get(currentCount));
        float textSize = textView.getTextSize();
        // The width is estimated as character count times text size in pixels, not measured. For
        // example, 10 characters at 48 px gives 480, so the string is replaced once currentScrollX
        // exceeds 480.
        textViewWidth = (int) (strings.get(currentCount).length() * textSize);
        // Only the first call, or the first after detachment, starts the loop. Later calls just
        // swap the list and text, so the message is never posted twice.
        if (!ismoving) {
            ismoving = true;
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (strings != null && !ismoving) {
            ismoving = true;
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing pending what = 1 messages stops the loop while detached. Clearing ismoving lets
        // onAttachedToWindow or setTextList start it again.
        mHandler.removeMessages(1);
        ismoving = false;
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ismoving = true;
                currentScrollX += scrollSpeed;// 滑动使用
                if (currentScrollX > textViewWidth) {
                    currentCount++;
                    if (currentCount >= strings.size()) {
                        currentCount = 0;
                    }
                    // 滚动完了一个，开始滚动下一个
                    textView.setText(strings.get(currentCount));
                    float textSize = textView.getTextSize();
                    textViewWidth = (int) (strings.get(currentCount).length() * textSize);

                    // A negative scroll offset shifts the text to the right. On a 1080 px display
                    // the new string starts 1080 px right and reaches its resting position after
                    // 108 steps of 10 px, about 10.8 seconds.
                    currentScrollX = -textViewCanUseWidth;
                    textView.scrollTo(currentScrollX, 0);
                } else {
                    textView.scrollTo(currentScrollX, 0);
                }
                // Each step moves 10 px and reposts itself, about 100 px per second, while the
                // view is attached to a window.
                sendEmptyMessageDelayed(1, 100);
            }
        }
    };

    public interface EmergencyOnClickListener {
        void onclick(int i);
    }

    public interface ImgOnClickListener {
        void onclick();
    }
}
