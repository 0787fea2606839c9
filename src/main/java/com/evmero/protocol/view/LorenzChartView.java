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
    /**
     * Lorenz plot: each RR interval is plotted against the next, scaled so the larger of 2000 ms
     * and the biggest value spans each axis.
     */
    private static final String TAG = "LorenzChartView";
    private Paint mLinePaint;
    Bitmap mBufferBitmap = null;
    Canvas mBufferCanvas = null;
    int mLineWidth = 2;//px
    int mCicleRadius = 1;//px
    private int mParentWidth;
    private int mParentHeight;
    int mDotColor;
    int mLineColor;
    int mTextColor = 0;
    float mPadding = 20f;//像素值
    private Paint mDotPaint;
    private Paint mTextPaint;
    double[] mLorenzData = null;
    Context mContext;

    public LorenzChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDotColor = Color.parseColor("#ec1a3b");
        mLineColor = Color.parseColor("#888888");
        mTextColor = Color.parseColor("#888888");
        initPaint();
    }

    /**
     * Only recomputes the values; the chart is drawn on the next onDraw.
     */
    public void updateData(List<HRVOriginData> originData) {

        HrvScoreUtil hrvScoreUtil = new HrvScoreUtil();
        this.mLorenzData = hrvScoreUtil.getLorenData(originData);
        invalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mParentWidth = MeasureSpec.getSize(widthMeasureSpec);
        mParentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Sets the layout height to three quarters of the width. Integer division: widths 1000 and
        // 1001 both give 750.
        requstermLorenzChart();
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

    private void requstermLorenzChart() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mParentWidth;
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
        Paint p = new Paint();
        canvas.drawBitmap(mBufferBitmap, 0, 0, p);
    }

    private void drawOnBitmap(Canvas canvas) {
        // drawXY must run before drawCircle because it resets mPadding, which every point position
        // depends on.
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
        String str = "2000";
        mTextPaint.getTextBounds(str, 0, str.length(), bounds);
        int t1 = bounds.width();
        int h1 = bounds.height();
        // The margin is 1.2 times the width of the label "2000", so the axis labels fit outside
        // the plot area.
        mPadding = t1 * 1.2f;

        //2000
        float y2 = 0;
        float x1 = t1;
        canvas.drawText(str, y2, x1, mTextPaint);
        //--------------------------y-----
        canvas.save();

        float y4 = t1 / 4;
        float x4 = mParentHeight / 2 - mPadding;
        canvas.rotate(90, y4, x4);
        canvas.drawText("RRN+1(ms)", y4, x4, mTextPaint);
        canvas.restore();

        float x3 = h1;
        float y3 = t1 / 2;
        canvas.drawText("0", y3, mParentHeight - x3, mTextPaint);

        float x31 = h1;
        float y31 = mPadding + (mParentWidth - mPadding * 2) / 2 - y3;
        canvas.drawText("RRN(ms)", y31, mParentHeight - x31, mTextPaint);

        float y5 = t1;
        float x5 = h1;
        canvas.drawText("2000", mParentWidth - y5, mParentHeight - x5, mTextPaint);
        //--------------------------x-----
        float xPadding = mPadding;
        float yPadding = mPadding;
        //y
        canvas.drawLine(yPadding, mParentHeight - xPadding, yPadding, xPadding, mLinePaint);
        //x
        canvas.drawLine(yPadding, mParentHeight - xPadding, mParentWidth - yPadding + xPadding, mParentHeight - xPadding, mLinePaint);
        //对角线
        canvas.drawLine(yPadding, mParentHeight - xPadding, mParentWidth - yPadding, xPadding, mLinePaint);


    }

    /**
     * n values give n - 1 points, x from value i and y from value i + 1. Example: 800, 820, 790
     * give (800, 820) and (820, 790). Equal neighbours land on the diagonal, since both axes use
     * the same fraction of max.
     */
    private void drawCircle(Canvas canvas, double[] mLorenzData) {
        int max = getMaxCount(mLorenzData);
        for (int i = 0; i < mLorenzData.length - 1; i++) {
            float x = getPositionX(mLorenzData[i], max);
            float y = getPositionY(mLorenzData[i + 1], max);
            canvas.drawCircle(x, y, mCicleRadius, mDotPaint);
        }
    }

    /**
     * 横行是X，以jin1 为例
     * 第一个参数使用X轴的值，
     * mPadding+（mParentWidth-mPadding*2）*jin1/max =x
     *
     * @param jin1
     * @param max
     * @return
     */
    private float getPositionX(double jin1, int max) {
        // Example: mPadding 60, width 1000, max 2000, value 1000 gives 60 + 0.5 * 880 = 500.
        return mPadding + (float) jin1 / max * (mParentWidth - 2 * mPadding);
    }

    /**
     * 纵轴是Y，以jin1为例
     * 根据第一点的Y轴的值
     * mParentHeight-mPadding-(mParentHeight-mPadding*2)*jin1/max=y;
     *
     * @param jin1
     * @param max
     * @return
     */
    private float getPositionY(double jin1, int max) {
        // Screen y grows downward, so larger values sit higher above the bottom margin.
        return mParentHeight - mPadding - (float) jin1 / max * (mParentHeight - mPadding * 2);
    }

    //最大值,至少为2000
    private int getMaxCount(double[] mLorenzData) {
        // The floor of 2000 keeps the scale in line with the fixed "2000" labels unless a value
        // exceeds it; the int cast drops fractions.
        double max = 2000;
        for (int i = 0; i < mLorenzData.length; i++) {
            if (mLorenzData[i] > max) {
                max = mLorenzData[i];
            }
        }
        return (int) max;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setTextSize(int size) {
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
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

}
