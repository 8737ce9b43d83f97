/*
 * Draws an upper half-ring progress indicator with centred title and subtitle text. Sizes, colours
 * and texts come from XML attributes read once in init. onSizeChanged then fits the arc's oval to
 * the view, and onDraw paints a faint background half-ring, the text, and a coloured arc whose
 * sweep is mCurrentAngle. setProgress sets that angle directly from a 0–1 fraction, while
 * startAnim animates it toward the mTotalAngle computed by setSesameValues.
 */
package phone.each.detail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import phone.each.detail.R;

public class SemicircleProgressView extends View {

    private static final int defaultPadding = 20;
    private int SemicircleSize;
    private int SemicirclelineSize;
    /**
     * Android measures angles clockwise from 3 o'clock. A start of 180° is the left point, and
     * mEndAngle is used as the sweep: 180° clockwise passes over the top to the right point, which
     * gives the upper half.
     */
    private static final float mStartAngle = 180;
    private static final float mEndAngle = 180;
    private Paint mMiddleArcPaint;
    private RectF mMiddleRect;
    private RectF mMiddleProgressRect;
    private int backgroundLineColor;
    private int frontLineColor;
    private int titleColor;
    private int subtitleColor;
    private int semicircletitleSize;
    private int semicirclesubtitleSize;
    private int radius;
    private Paint mBitmapPaint;
    //进度逐渐增长过程画笔
    private Paint mArcProgressPaint;
    private Paint mTextPaint;
    private Paint mTextPaint2;
    private Matrix matrix;
    private int width;
    private int height;
    private Bitmap bitmap;
    private float[] pos;
    private float[] tan;
    private int mMinNum = 0;
    private int mMaxNum = 40;

    /**
     * Current sweep in degrees, 0 to 180; drawRingProgress draws exactly this much.
     */
    private float mCurrentAngle = 0;
    private float mTotalAngle = 180;
    private String sesameLevel = "";
    private Context mContext;
    private String Title = "";
    private String SubTile = "";
    /**
     * View size from onSizeChanged; the text is placed relative to its centre.
     */
    private int maxHeight, maxWidth;

    public SemicircleProgressView(Context context) {
        this(context, null);
    }

    public SemicircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemicircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    private void drawCenterText(Canvas canvas) {
        mTextPaint.setTextSize(semicircletitleSize);
        // The y argument is the baseline, and CENTER alignment (set in init) makes x the
        // horizontal middle. The title baseline sits 10dp above the vertical centre and the
        // subtitle 10dp below it.
        canvas.drawText(Title, maxWidth / 2, maxHeight / 2 - dp2px(10), mTextPaint);
        mTextPaint2.setTextSize(semicirclesubtitleSize);
        canvas.drawText(SubTile, maxWidth / 2, maxHeight / 2 + dp2px(10), mTextPaint2);
        // radius is half of semicircleSize, not of the view, so this line's position follows the
        // attribute rather than the measured size.
        canvas.drawText(sesameLevel, maxWidth / 2, radius + maxHeight / 2, mTextPaint2);
    }

    private void drawMiddleArc(Canvas canvas) {
        canvas.drawArc(mMiddleRect, mStartAngle, mEndAngle, false, mMiddleArcPaint);
    }

    private void drawRingProgress(Canvas canvas) {
        Path path = new Path();
        // Uses the same 180° start as the background, so the coloured arc covers the faint ring
        // from its left end.
        path.addArc(mMiddleProgressRect, mStartAngle, mCurrentAngle);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        pathMeasure.getPosTan(pathMeasure.getLength() * 1.0f, pos, tan);
        matrix.reset();
        canvas.drawPath(path, mArcProgressPaint);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .SemicircleProgressView);
        // Defaults are 100dp for the size and 3dp for the line; colours fall back to framework
        // gray and orange.
        SemicircleSize = typedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicircleSize, dp2px(100));
        SemicirclelineSize = typedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicirclelineSize, dp2px(3));
        backgroundLineColor = typedArray.getColor(R.styleable.SemicircleProgressView_semicirclebackgroundLineColor, getResources().getColor(android.R.color
                .darker_gray));
        frontLineColor = typedArray.getColor(R.styleable.SemicircleProgressView_semicirclefrontLineColor, getResources().getColor(android.R.color
                .holo_orange_dark));
        titleColor =
                typedArray.getColor(R.styleable.SemicircleProgressView_semicircletitleColor, getResources()
                        .getColor(android.R.color.holo_orange_dark));
        subtitleColor = typedArray.getColor(R.styleable.SemicircleProgressView_semicirclesubtitleColor,
                getResources().getColor(android.R.color.darker_gray));
        semicircletitleSize = typedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicircletitleSize, sp2px(20));
        semicirclesubtitleSize = typedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicirclesubtitleSize, sp2px(17));
        Title = typedArray.getString(R.styleable.SemicircleProgressView_semicircletitleText);
        SubTile = typedArray.getString(R.styleable.SemicircleProgressView_semicirclesubtitleText);
        // getString returns null for a missing attribute; replacing it with "" means
        // drawCenterText always gets a string.
        if (TextUtils.isEmpty(Title)) {
            Title = "";
        }
        if (TextUtils.isEmpty(SubTile)) {
            SubTile = "";
        }
        mMiddleArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddleArcPaint.setStrokeWidth(SemicirclelineSize);
        mMiddleArcPaint.setColor(backgroundLineColor);
        mMiddleArcPaint.setStyle(Paint.Style.STROKE);
        mMiddleArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Must come after setColor, because setColor also sets alpha. A value of 90 out of 255
        // makes the background ring translucent.
        mMiddleArcPaint.setAlpha(90);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(titleColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint2.setColor(subtitleColor);
        mTextPaint2.setTextAlign(Paint.Align.CENTER);
        mArcProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcProgressPaint.setStrokeWidth(SemicirclelineSize);
        mArcProgressPaint.setColor(frontLineColor);
        mArcProgressPaint.setStyle(Paint.Style.STROKE);
        mArcProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mBitmapPaint = new Paint();
        mBitmapPaint.setStyle(Paint.Style.FILL);
        //设置抗锯齿
        mBitmapPaint.setAntiAlias(true);
        pos = new float[2];
        tan = new float[2];
        matrix = new Matrix();
        // Returns the TypedArray to its pool, so no attribute can be read after this.
        typedArray.recycle();
    }

	/**
	 * EXACTLY gives the spec size, AT_MOST the smaller of spec and desired, and UNSPECIFIED the
	 * desired size. For example, AT_MOST 300 with desired 0 gives 0.
	 */
	private int resolveMeasured(int measureSpec, int desired) {
		int result = 0;
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
			case MeasureSpec.EXACTLY:
				result = specSize;
				break;
			case MeasureSpec.AT_MOST:
				result = Math.min(specSize, desired);
				break;
			case MeasureSpec.UNSPECIFIED:
			default:
				result = desired;
		}
		return result;
	}

    public int dp2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 2.75 is 8.25, giving 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public String getSubTile() {
        return SubTile;
    }

    public String getTitle() {
        return Title;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMiddleArc(canvas);
        drawCenterText(canvas);
        drawRingProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is only the suggested minimum (minWidth/minHeight or background), so
        // wrap_content gets that minimum, capped by the parent.
        int defaultWidth = getSuggestedMinimumWidth();
        int defaultHeight = getSuggestedMinimumHeight();
        int realWidth = resolveMeasured(widthMeasureSpec, defaultWidth);
        int realHeight = resolveMeasured(heightMeasureSpec, defaultHeight);
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        maxWidth = width;
        maxHeight = height;
        this.width = SemicircleSize;
        radius = this.width / 2;
        // Strokes are centred on the path, so the oval is inset by the stroke width on every side
        // to keep the stroke from being clipped at the edges. The oval fills the view, so a
        // non-square view gives an elliptical arc.
        mMiddleRect = new RectF(SemicirclelineSize, SemicirclelineSize, width - SemicirclelineSize,
                height - SemicirclelineSize);
        // Same bounds as mMiddleRect, so the progress arc follows the background ring exactly.
        mMiddleProgressRect = new RectF(SemicirclelineSize, SemicirclelineSize, width -
                SemicirclelineSize, height - SemicirclelineSize);
    }

    public void setProgress(float pos) {
        // Fraction to degrees: 0.5 gives 90° (the top) and 1 gives the full half-ring. Redraws at
        // once, without animation.
        mCurrentAngle = pos * 180;
        invalidate();
    }

    /**
     * A negative first argument leaves everything unchanged. Otherwise mTotalAngle becomes 180 *
     * first / second, so (10, 40) gives 45°, and startAnim sweeps the arc there.
     */
    public void setSesameValues(int mMinNum, int mMaxNum) {
        if (mMinNum < 0) return;
        this.mMaxNum = mMinNum;
        sesameLevel = mMinNum + "/" + mMaxNum;
        this.mTotalAngle = 180 * ((float) mMinNum / mMaxNum);
        startAnim();
    }

    public void setSubTile(String subTile) {
        SubTile = subTile;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int sp2px(float spValue) {
        final float fontScale = this.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public void startAnim() {
        // Starts from the current sweep, so repeated calls continue from where the arc is rather
        // than from zero. Over 3 s with ease-in-out, each frame stores the angle and posts a
        // redraw.
        ValueAnimator animator = ValueAnimator.ofFloat(mCurrentAngle, mTotalAngle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mCurrentAngle = (float) animator.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();
        // Runs at the same time over the same 3 s, stepping the mMinNum field linearly up to
        // mMaxNum.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mMinNum, mMaxNum);
        valueAnimator.setDuration(3000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMinNum = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnimator.start();
    }
}
