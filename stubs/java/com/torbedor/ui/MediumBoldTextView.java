/*
 * Stand-in for the host's medium-bold text: setEnableBold strokes the glyphs a little.
 */
package com.torbedor.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MediumBoldTextView extends TextView {
    private static final float MEDIUM_STROKE = 0.8f;

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableBold(true);
    }

    public void setEnableBold(boolean enable) {
        getPaint().setStyle(enable ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        getPaint().setStrokeWidth(enable ? MEDIUM_STROKE : 0f);
        invalidate();
    }
}
