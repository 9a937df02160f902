package com.smart.core.listener;

/**
 * Fired by MatrixImageView on a single tap, as opposed to a drag or a zoom.
 */
public interface SingleTapListener {
    public void singleTap();
}
