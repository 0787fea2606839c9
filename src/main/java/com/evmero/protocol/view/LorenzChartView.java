/*
 * Draws a scatter plot of consecutive values from HrvScoreUtil.getLorenData: point i takes value i
 * on the horizontal axis and value i + 1 on the vertical, and both axes scale against the same
 * maximum of at least 2000. updateData stores the values and invalidates. onDraw repaints
 * everything into an off-screen bitmap and then copies it to the screen; the axes go first because
 * drawXY sets the padding the position methods use. onMeasure asks for a height of three quarters
 * of the width through the layout params, and the setters change the shared paints or the dot
 * radius, converting sizes from dp.
 */
package com.evmero.protocol.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.util.HrvScoreUtil;

import java.util.List;

/**
 * 洛伦兹散点图
 */
public class LorenzChartView extends View {
    private static final String TAG = "LorenzChartView";
    private Paint mLinePaint;
    Bitmap mBufferBitmap = null;
    Canvas mBufferCanvas = null;
    /**
     * Initial stroke width for the axis lines, in pixels; setLineWidth later sets the paint
     * directly from a dp value.
     */
    int mLineWidth = 2;//px
    /**
     * Dot radius in pixels, applied by drawCircle to every point.
     */
    int mCicleRadius = 1;//px
    private int mParentWidth;
    private int mParentHeight;
    int mDotColor;
    int mLineColor;
    int mTextColor = 0;
    /**
     * Gap between the view edge and the axes. drawXY overwrites it on every draw with 1.2 times
     * the width of the "2000" label.
     */
    float mPadding = 20f;//像素值
    private Paint mDotPaint;
    private Paint mTextPaint;
    /**
     * Values plotted as consecutive pairs; while null or empty, only the axes are drawn.
     */
    double[] mLorenzData = null;
    Context mContext;

    public LorenzChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDotColor = Color.parseColor("#ec1a3b");
        mLineColor = Color.parseColor("#888888");
        mTextColor = Color.parseColor("#888888");
        // The colors are set first because initPaint copies them into the paints.
        initPaint();
    }

    public void updateData(List<HRVOriginData> originData) {

        HrvScoreUtil hrvScoreUtil = new HrvScoreUtil();
        // Each call replaces the whole series, and the redraw recomputes every point.
        this.mLorenzData = hrvScoreUtil.getLorenData(originData);
        invalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes become the bitmap size and the plot area.
        mParentWidth = MeasureSpec.getSize(widthMeasureSpec);
        mParentHeight = MeasureSpec.getSize(heightMeasureSpec);
        requestLorenzChartLayout();
        setMeasuredDimension(mParentWidth, mParentHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initBitmapBuffer() {
        // Created at the size measured before the first draw, and again when that size changes.
        if (null == mBufferBitmap || mBufferBitmap.getWidth() != mParentWidth
                || mBufferBitmap.getHeight() != mParentHeight) {
            mBufferBitmap = Bitmap.createBitmap(mParentWidth, mParentHeight,
                    Bitmap.Config.ARGB_8888);
            mBufferCanvas = new Canvas(mBufferBitmap);

        }
    }

    private void requestLorenzChartLayout() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mParentWidth;
        // The integer division comes first: 1080 gives 270 * 3 = 810, and 1001 gives 250 * 3 =
        // 750.
        layoutParams.height = mParentWidth / 4 * 3;
        setLayoutParams(layoutParams);
        invalidate();
        requestLayout();
    }

    private void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(5);
        mTextPaint.setTextSize(35);


        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(mDotColor);
        mDotPaint.setAntiAlias(true);
        mDotPaint.setStrokeWidth(1);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initBitmapBuffer();
        drawOnBitmap(mBufferCanvas);
        canvas.drawBitmap(mBufferBitmap, 0, 0, new Paint());
    }

    /**
     * The axes must be drawn before the dots because drawXY sets mPadding, which getPositionX and
     * getPositionY read. The white fill clears the previous frame from the reused bitmap.
     */
    private void drawOnBitmap(Canvas canvas) {
        mBufferCanvas.drawColor(Color.WHITE);
        //X,Y
        drawXY(canvas);
        //circle
        if (null != mLorenzData && mLorenzData.length > 0) {
            drawCircle(canvas, mLorenzData);
        }

    }

    private void drawXY(Canvas canvas) {
        Rect bounds = new Rect();
        String maxLabel = "2000";
        mTextPaint.getTextBounds(maxLabel, 0, maxLabel.length(), bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        // Example: a label 70 px wide gives 84 px of padding.
        mPadding = textWidth * 1.2f;

        //2000
        canvas.drawText(maxLabel, 0, textWidth, mTextPaint);
        //--------------------------y-----
        canvas.save();

        // textWidth / 4 is integer division before widening, so 70 gives 17.
        float yLabelX = textWidth / 4;
        float yLabelY = mParentHeight / 2 - mPadding;
        // The label is rotated about its own start point, so the vertical caption reads downward
        // along the left edge.
        canvas.rotate(90, yLabelX, yLabelY);
        canvas.drawText("RRN+1(ms)", yLabelX, yLabelY, mTextPaint);
        canvas.restore();

        float halfTextWidth = textWidth / 2;
        canvas.drawText("0", halfTextWidth, mParentHeight - textHeight, mTextPaint);

        float xLabelX = mPadding + (mParentWidth - mPadding * 2) / 2 - halfTextWidth;
        canvas.drawText("RRN(ms)", xLabelX, mParentHeight - textHeight, mTextPaint);

        canvas.drawText("2000", mParentWidth - textWidth, mParentHeight - textHeight, mTextPaint);
        //--------------------------x-----
        //y
        canvas.drawLine(mPadding, mParentHeight - mPadding, mPadding, mPadding, mLinePaint);
        //x
        canvas.drawLine(mPadding, mParentHeight - mPadding, mParentWidth, mParentHeight - mPadding, mLinePaint);
        //对角线
        canvas.drawLine(mPadding, mParentHeight - mPadding, mParentWidth - mPadding, mPadding, mLinePaint);


    }

    private void drawCircle(Canvas canvas, double[] lorenzData) {
        int max = getMaxValue(lorenzData);
        // n values give n - 1 points, so a single value draws nothing.
        for (int i = 0; i < lorenzData.length - 1; i++) {
            float x = getPositionX(lorenzData[i], max);
            float y = getPositionY(lorenzData[i + 1], max);
            canvas.drawCircle(x, y, mCicleRadius, mDotPaint);
        }
    }

    /**
     * 横行是X，以value 为例
     * 第一个参数使用X轴的值，
     * mPadding+（mParentWidth-mPadding*2）*value/max =x
     *
     * @param value
     * @param max
     * @return
     */
    private float getPositionX(double value, int max) {
        // Example: width 1000, padding 84, value 1000 and max 2000 give 84 + 0.5 * 832 = 500.
        return mPadding + (float) value / max * (mParentWidth - 2 * mPadding);
    }

    /**
     * 纵轴是Y，以value为例
     * 根据第一点的Y轴的值
     * mParentHeight-mPadding-(mParentHeight-mPadding*2)*value/max=y;
     *
     * @param value
     * @param max
     * @return
     */
    private float getPositionY(double value, int max) {
        // Screen y grows downward, so the scaled value is subtracted from the bottom axis: height
        // 750, padding 84, value 1000 and max 2000 give 750 - 84 - 0.5 * 582 = 375.
        return mParentHeight - mPadding - (float) value / max * (mParentHeight - mPadding * 2);
    }

    //最大值,至少为2000
    private int getMaxValue(double[] lorenzData) {
        // Starting at 2000 keeps the scale fixed unless a value is larger; the int cast truncates,
        // so 2400.7 becomes 2400.
        double max = 2000;
        for (int i = 0; i < lorenzData.length; i++) {
            if (lorenzData[i] > max) {
                max = lorenzData[i];
            }
        }
        return (int) max;
    }

    /**
     * These setters change the paints without invalidating, so the change appears on the next
     * redraw.
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setTextSize(int size) {
        // The size is given in dp and converted to pixels for the paint.
        mTextPaint.setTextSize(convertDpToPixels(size, mContext));
    }

    public void setLineWidth(int width) {
        mLinePaint.setStrokeWidth(convertDpToPixels(width, mContext));
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
    }

    public void setDotColor(int color) {
        mDotPaint.setColor(color);
    }

    public void setDotSize(int size) {
        // Truncated to int: 2 at 480 dpi gives 6.
        mCicleRadius = (int) convertDpToPixels(size, mContext);
    }

    private float convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Multiplies by densityDpi / 160: at 480 dpi, 10 becomes 30.
        return dp * (metrics.densityDpi / 160f);
    }

}
