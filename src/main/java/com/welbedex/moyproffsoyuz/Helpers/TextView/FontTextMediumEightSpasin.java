/*
 * Builds a text view with the din.ttf typeface and 0.8 line spacing, then sets a text colour
 * parsed from the preference manager's colour strings. The one- and two-argument constructors use
 * the secondary text colour, and the three-argument one uses the icon colour. Color.parseColor
 * throws on a string it cannot parse, so a malformed stored colour makes creating the view fail.
 */
package com.welbedex.moyproffsoyuz.Helpers.TextView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;

public class FontTextMediumEightSpasin extends AppCompatTextView {

    public FontTextMediumEightSpasin(Context context) {
        super(context);
        applyCustomFont(context, "din.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
    }

    public FontTextMediumEightSpasin(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, "din.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
    }

    public FontTextMediumEightSpasin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, "din.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
    }

    private void applyCustomFont(Context context, String font) {
        Typeface customFont = SetFont.getTypeface(font, context);
        setTypeface(customFont);
        // Used both as the extra and as the multiplier: a 20 px line becomes 20 × 0.8 + 0.8 = 16.8
        // px.
        Float s = new Float(0.8);
        setLineSpacing(s, s);
    }

}
