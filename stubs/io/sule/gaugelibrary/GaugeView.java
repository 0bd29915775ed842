// Stand-in for the gauge library's GaugeView (not the real library): a plain half dial, filled up
// to the value over a 0..100 scale, with the value written under it.
package io.sule.gaugelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GaugeView extends View {
    private static final float MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;

    public GaugeView(Context context) {
        super(context);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetValue(float value) {
        // The value is taken at once, while the library's setTargetValue moves the needle toward
        // it over time.
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight() * 2) * 0.9f;
        float left = (getWidth() - size) / 2, top = getHeight() * 0.1f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 10);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(left, top, left + size, top + size, 180, 180, false, paint);
        paint.setColor(Color.rgb(30, 136, 229));
        canvas.drawArc(left, top, left + size, top + size, 180, 180 * Math.min(value, MAX) / MAX, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size / 8);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.format("%.2f", value), getWidth() / 2f, top + size / 2, paint);
    }
}
