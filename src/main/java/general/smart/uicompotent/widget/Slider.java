package general.smart.uicompotent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar from 0 to 1000. The listener hears the value the user lets go at; setValue does not
 * call it.
 */
public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnValueChangedListener mListener;
    private boolean mTracking;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range is fixed at 0 to 1000. Values passed to setValue and handed to the listener
        // are on this scale.
        setMax(1000);
        setOnSeekBarChangeListener(this);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    /** Ignored while the user drags the thumb. */
    public void setValue(int value) {
        // While a finger drags the thumb, an outside update is dropped rather than queued, so it
        // cannot pull the thumb away from the finger.
        if (!mTracking) {
            setProgress(value);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared before the listener runs, so a setValue made from inside the
        // listener takes effect.
        mTracking = false;
        if (mListener != null) {
            mListener.onValueChanged(getProgress());
        }
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
