/*
 * Draws a two-thumb range bar and lets a drag move whichever thumb is nearer the touch. Values map
 * to pixels through toX and back through toValue, both over the padded width between min and max.
 * A touch picks a thumb on down, moves it on each move while keeping the gap to the other thumb,
 * and releases it on any other action. Only drags notify the listener. The setters clamp into
 * [min, max] and redraw, but they do not enforce the gap.
 */
package com.ixsatro.gameshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar with a low and a high thumb, used to choose the part of a video to keep. The
 * thumbs stay at least "duration" apart; while playing, the low thumb shows the position.
 */
public class SeekBarPressure extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double min = 0;
    private double max = 100;
    private double low = 0;
    private double high = 100;
    /**
     * The smallest gap a drag keeps between low and high, in the bar's value units.
     */
    private int duration;
    /**
     * When this is false, touches are refused and the thumbs can only be moved through the
     * setters.
     */
    private boolean slipping = true;
    private boolean playing;
    /**
     * This is 0 when no thumb is held, 1 for the low thumb and 2 for the high thumb.
     */
    private int dragging;
    private OnSeekBarChangeListener listener;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh,
                               int lowX, int highX, double max, double min);
    }

    public SeekBarPressure(Context context) {
        super(context);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIsSlipping(boolean slipping) {
        this.slipping = slipping;
    }

    public void setProgressLow(long progressLow) {
        low = Math.max(min, Math.min(progressLow, max));
        invalidate();
    }

    public void setProgressHigh(double progressHigh) {
        high = Math.max(min, Math.min(progressHigh, max));
        invalidate();
    }

    public void setProgressHigh(long progressHigh) {
        setProgressHigh((double) progressHigh);
    }

    public void playIconState() {
        playing = true;
        invalidate();
    }

    public void stopIconState() {
        playing = false;
        invalidate();
    }

    private float toX(double value) {
        float usable = getWidth() - getPaddingLeft() - getPaddingRight();
        // Math.max(1, …) keeps the division finite when max equals min. For example, with width
        // 1000, no padding and a range of 0 to 100, the value 25 maps to x = 250.
        return getPaddingLeft() + (float) ((value - min) / Math.max(1, max - min)) * usable;
    }

    private double toValue(float x) {
        float usable = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        // This inverts toX. On the same 1000-pixel bar, x = 250 gives 25. A touch outside the
        // track is clamped to min or max.
        double value = min + (x - getPaddingLeft()) / usable * (max - min);
        return Math.max(min, Math.min(value, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(cy / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(min), cy, toX(max), cy, paint);
        paint.setColor(Color.rgb(0xff, 0x8a, 0x00));
        // The range between the thumbs is drawn over the full gray track in orange.
        canvas.drawLine(toX(low), cy, toX(high), cy, paint);
        paint.setColor(playing ? Color.GREEN : Color.DKGRAY);
        // The low thumb turns green while playIconState is in effect.
        canvas.drawCircle(toX(low), cy, cy * 0.8f, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(toX(high), cy, cy * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slipping) {
            // Returning false leaves the whole gesture to other views.
            return false;
        }
        double value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is taken, and a tie goes to the low thumb.
                dragging = Math.abs(value - low) <= Math.abs(value - high) ? 1 : 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    // The low thumb is capped at high minus duration. With high 60 and duration
                    // 20, a drag to 50 stops at 40. The min clamp comes after the cap, so it wins.
                    low = Math.min(value, high - duration);
                    low = Math.max(low, min);
                } else if (dragging == 2) {
                    high = Math.max(value, low + duration);
                    high = Math.min(high, max);
                }
                invalidate();
                if (listener != null) {
                    // The listener gets the clamped values and their pixel positions, and it is
                    // called only while a thumb is dragged.
                    listener.onProgressChanged(this, low, high, (int) toX(low), (int) toX(high), max, min);
                }
                break;
            default:
                // Up, cancel and any other action release the thumb, so later moves do nothing
                // until the next down.
                dragging = 0;
                break;
        }
        return true;
    }
}
