/*
 * An EditText that, after its normal drawing, strokes a black line one pixel above its bottom edge
 * across its full width, giving the field an underline.
 */
package com.rendara.keji.customView.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {

    private Paint mPaint = new Paint();

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base drawing runs first so that the line is painted on top of the text and
        // background.
        super.onDraw(canvas);
        // 左，上，右，下 这里只要下划线
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1,
                mPaint);

    }
}
