/*
 * Sizes its window in the constructor and builds its content in onCreate. The content is a
 * vertical white LinearLayout with a larger coloured title row and three option rows made by
 * createRow. The dialog itself listens to the three rows. onClick compares the clicked view with
 * the stored fields to pick the callback.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.longquan.R;

/**
 * Dialog with a title and three option rows; each row dismisses the dialog and reports its own
 * callback. The views are built in code.
 */
public class ChooseDialog extends Dialog implements View.OnClickListener {

    private OnCallBackListener onCallBackListener;
    private String[] texts;
    private TextView first, two, three;

    /**
     * strings needs four entries: the title, then the texts of the first, second and third option.
     */
    public ChooseDialog(Activity context, String[] strings, OnCallBackListener listener) {
        super(context, R.style.dialog);
        onCallBackListener = listener;
        texts = strings;
        Display display = context.getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 70% of the display width, e.g. 1080 px gives 756 px; height follows the
        // content.
        lp.width = (int) (display.getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // Touching outside closes the dialog without calling any callback.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before any callback runs, and also when no listener is set.
        this.dismiss();
        if (onCallBackListener != null) {
            if (view == first) {
                onCallBackListener.onFirst();
            } else if (view == two) {
                onCallBackListener.onTwo();
            } else {
                // Any view that is neither first nor two reports onThree.
                onCallBackListener.onThree();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // texts is read only here, on first show, so by then it needs at least four entries or
        // indexing throws.
        TextView title = createRow(texts[0], 18);
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        root.addView(title);
        first = createRow(texts[1], 16);
        two = createRow(texts[2], 16);
        three = createRow(texts[3], 16);
        for (TextView option : new TextView[]{first, two, three}) {
            option.setOnClickListener(this);
            root.addView(option);
        }
        setContentView(root);
    }

    private TextView createRow(String text, int textSizeSp) {
        TextView row = new TextView(getContext());
        // Padding of 14 dp on every side, converted with the display density, e.g. 28 px at
        // density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        // Sizes are in sp, so the title at 18 and the options at 16 scale with the user's font
        // setting.
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        row.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark));
        row.setText(text);
        return row;
    }

    public interface OnCallBackListener {
        public void onFirst();

        public void onTwo();

        public void onThree();
    }
}
