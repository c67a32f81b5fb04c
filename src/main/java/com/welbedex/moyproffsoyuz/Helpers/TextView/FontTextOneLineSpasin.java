/*
 * Builds a text view with the ip.ttf typeface and a colour from the preference manager.
 * applyCustomFont here only sets the typeface, so the line spacing stays at the TextView default
 * of multiplier 1 with no extra.
 */
package com.welbedex.moyproffsoyuz.Helpers.TextView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;

public class FontTextOneLineSpasin extends AppCompatTextView {

    public FontTextOneLineSpasin(Context context) {
        super(context);
        applyCustomFont(context, "ip.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
    }

    public FontTextOneLineSpasin(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, "ip.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
    }

    /**
     * This constructor uses the icon colour; the other two use the secondary text colour.
     */
    public FontTextOneLineSpasin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, "ip.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
    }

    /**
     * It leaves line spacing alone, which is what sets this class apart from the 0.7 and 0.8
     * variants.
     */
    private void applyCustomFont(Context context, String font) {
        Typeface customFont = SetFont.getTypeface(font, context);
        setTypeface(customFont);
    }

}
