/*
 * Horizontal bar that fills a rectangle from the left edge in proportion to an integer percentage.
 * It uses the view size cached in onSizeChanged and a paint that defaults to opaque red.
 */
package phone.each.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {
    private Paint mPaint;
    private int mHeight;
    private int mWidth;
    /**
     * Percentage, expected in 0–100 and not clamped.
     */
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(0xffff0000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fill width is mWidth * progress / 100, so 400px at 25 gives 100px. The int product is
        // computed before the float division.
        canvas.drawRect(0, 0, mWidth * progress / 100f, mHeight, mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * invalidate() schedules onDraw so the new width is drawn; call it on the UI thread.
     */
    public void setProgress(int p) {
        progress = p;
        invalidate();
    }
}
