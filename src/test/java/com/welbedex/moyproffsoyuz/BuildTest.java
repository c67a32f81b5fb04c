package com.welbedex.moyproffsoyuz;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource package made by aapt is the one the app runs with. Replaced by the job tests as they come. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class BuildTest {
    @Test
    public void fontStyleIsAppliedToTheTheme() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.setTheme(R.style.AppTheme);
        ctx.getTheme().applyStyle(R.style.FontStyle_Large, true);
        TypedArray a = ctx.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textAppearance});
        assertEquals(android.support.v7.appcompat.R.style.TextAppearance_AppCompat_Large, a.getResourceId(0, 0));
        a.recycle();
    }
}
