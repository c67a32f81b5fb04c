/*
 * Builds a text view with the din.ttf typeface and a colour parsed from the preference manager,
 * and keeps the default line spacing.
 */
package com.welbedex.moyproffsoyuz.Helpers.TextView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;

public class MediumFontTextOneSpasin extends AppCompatTextView {

    public MediumFontTextOneSpasin(Context context) {
        super(context);
        applyCustomFont(context, "din.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
    }

    public MediumFontTextOneSpasin(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, "din.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
    }

    /**
     * The three-argument form uses the icon colour, while the other two use the secondary text
     * colour.
     */
    public MediumFontTextOneSpasin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, "din.ttf");
        setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
    }

    /**
     * Only the typeface is changed here, so the TextView default spacing of multiplier 1 and extra
     * 0 stays in place.
     */
    private void applyCustomFont(Context context, String font) {
        Typeface customFont = SetFont.getTypeface(font, context);
        setTypeface(customFont);
    }
}
