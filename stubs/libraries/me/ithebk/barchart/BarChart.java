// Stand-in for BarChart (me.ithebk.barchart), which is not served here: only the members the app calls.
// Draws its bars as horizontal rows, each as long as its value against the chart's maximum; a tap on a row reports
// that bar.
package me.ithebk.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends View {

    public interface OnBarClickListener {
        void onBarClick(BarChartModel barChartModel);
    }

    private final List<BarChartModel> bars = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxValue;
    private OnBarClickListener onBarClickListener;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
    }

    public void setBarMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** Shows these bars; they take the place of the bars shown before (callers pass the whole chart each time). */
    public void addBar(List<BarChartModel> models) {
        bars.clear();
        bars.addAll(models);
        invalidate();
    }

    public void setOnBarClickListener(OnBarClickListener listener) {
        onBarClickListener = listener;
        setClickable(listener != null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars.isEmpty()) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float rowHeight = rowHeight();
        float gap = rowHeight * 0.15f;
        for (int i = 0; i < bars.size(); i++) {
            BarChartModel bar = bars.get(i);
            float top = getPaddingTop() + i * rowHeight + gap;
            float bottom = top + rowHeight - 2 * gap;
            float length = maxValue > 0 ? width * Math.min(1f, Math.max(0, bar.getBarValue()) / (float) maxValue) : 0;
            barPaint.setColor(bar.getBarColor());
            canvas.drawRect(left, top, left + length, bottom, barPaint);
            if (bar.getBarText() != null) {
                float textWidth = textPaint.measureText(bar.getBarText());
                boolean inside = textWidth + 2 * gap <= length;
                textPaint.setColor(inside ? Color.WHITE : Color.DKGRAY);
                float x = inside ? left + length - textWidth - gap : left + length + gap;
                float y = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(bar.getBarText(), x, y, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onBarClickListener == null || bars.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int row = (int) ((event.getY() - getPaddingTop()) / rowHeight());
            if (row >= 0 && row < bars.size()) {
                onBarClickListener.onBarClick(bars.get(row));
            }
            performClick();
        }
        return true;
    }

    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(1, bars.size());
    }
}
