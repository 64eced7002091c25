/*
 * Stand-in for the PatternLockView of com.itsxtt.patternlock, which is not served here: a small
 * working 3x3 pattern view. Cells are numbered 0-8 row by row. A drag reports onStarted at its
 * first cell, onProgress with the cells so far and, when the finger lifts, onComplete with the
 * cells in drawing order; its answer shows the pattern as right (green) or wrong (red) until the
 * pattern clears.
 */
package com.itsxtt.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PatternLockView extends View {
    private static final long CLEAR_DELAY_MS = 600;
    private static final int COLOR_DRAWING = Color.rgb(33, 150, 243);
    private static final int COLOR_RIGHT = Color.rgb(67, 160, 71);
    private static final int COLOR_WRONG = Color.rgb(229, 57, 53);

    private final ArrayList<Integer> cells = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clear = this::clearPattern;
    private OnPatternListener listener;
    private int color = COLOR_DRAWING;
    private boolean drawing;
    private float fingerX, fingerY;

    public interface OnPatternListener {
        void onStarted();

        void onProgress(ArrayList<Integer> ids);

        /** Returns whether the pattern is right. */
        boolean onComplete(ArrayList<Integer> ids);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    private float centerX(int cell) {
        return (cell % 3 + 0.5f) * getWidth() / 3f;
    }

    private float centerY(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 9f;
    }

    private int cellAt(float x, float y) {
        for (int cell = 0; cell < 9; cell++) {
            if (Math.hypot(x - centerX(cell), y - centerY(cell)) <= radius()) {
                return cell;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                clearPattern();
                drawing = true;
                addCellUnderFinger();
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellUnderFinger();
                return true;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!cells.isEmpty()) {
                    boolean right = listener == null || listener.onComplete(new ArrayList<>(cells));
                    color = right ? COLOR_RIGHT : COLOR_WRONG;
                    postDelayed(clear, CLEAR_DELAY_MS);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCellUnderFinger() {
        int cell = cellAt(fingerX, fingerY);
        if (cell != -1 && !cells.contains(cell)) {
            cells.add(cell);
            if (listener != null) {
                if (cells.size() == 1) {
                    listener.onStarted();
                }
                listener.onProgress(new ArrayList<>(cells));
            }
        }
        invalidate();
    }

    private void clearPattern() {
        cells.clear();
        color = COLOR_DRAWING;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int cell = 0; cell < 9; cell++) {
            paint.setColor(cells.contains(cell) ? color : Color.LTGRAY);
            canvas.drawCircle(centerX(cell), centerY(cell), radius() / 2, paint);
        }
        paint.setColor(color);
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                    centerX(cells.get(i)), centerY(cells.get(i)), paint);
        }
        if (drawing && !cells.isEmpty()) {
            int last = cells.get(cells.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
    }
}
