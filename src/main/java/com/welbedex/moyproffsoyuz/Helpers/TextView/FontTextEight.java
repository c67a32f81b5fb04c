/*
 * Builds a text view with the ip.ttf typeface and 0.8 line spacing in every constructor. It sets
 * no text colour itself, so the colour comes from the theme or the XML attributes.
 */
package com.welbedex.moyproffsoyuz.Helpers.TextView;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextEight extends AppCompatTextView {

    public FontTextEight(Context context) {
        super(context);
        applyCustomFont(context, "ip.ttf");
    }

    public FontTextEight(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, "ip.ttf");


    }

    public FontTextEight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, "ip.ttf");

    }

    private void applyCustomFont(Context context, String font) {
        Typeface customFont = SetFont.getTypeface(font, context);
        setTypeface(customFont);
        // The same value is the extra and the multiplier, so a 20 px line takes 20 × 0.8 + 0.8 =
        // 16.8 px.
        Float s = new Float(0.8);
        setLineSpacing(s, s);
    }

}
