package com.welbedex.moyproffsoyuz.Helpers.TextView;

import com.welbedex.moyproffsoyuz.R;

/**
 * Text size chosen by the user: the style applied to an activity's theme and its title.
 */
public enum FontStyle {
    Small(R.style.FontStyle_Small, "Small"),
    Medium(R.style.FontStyle_Medium, "Medium"),
    Large(R.style.FontStyle_Large, "Large");

    private int resId;
    private String title;

    FontStyle(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }
}
