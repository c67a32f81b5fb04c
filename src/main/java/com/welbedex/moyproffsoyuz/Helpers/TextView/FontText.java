/*
 * Builds a text view with the ip.ttf typeface, tighter line spacing and a text colour parsed from
 * a string held by the application's preference manager. The colour is read once, at construction,
 * so a later change in preferences does not reach views that already exist.
 */
package com.welbedex.moyproffsoyuz.Helpers.TextView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;

public class FontText extends AppCompatTextView {

    public FontText(Context context) {
        super(context);

        applyCustomFont(context, "ip.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, "ip.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
    }


    /**
     * Unlike the other two constructors, this one uses the icon colour instead of the secondary
     * text colour.
     */
    public FontText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, "ip.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
    }

    private void applyCustomFont(Context context, String font) {
        Typeface customFont = SetFont.getTypeface(font, context);
        setTypeface(customFont);
        // The same value is used as the extra and as the multiplier, so a 20 px line takes 20 ×
        // 0.7 + 0.7 = 14.7 px.
        Float s = new Float(0.7);
        setLineSpacing(s, s);
    }

}
