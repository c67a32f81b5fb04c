package com.welbedex.moyproffsoyuz.Helpers;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress bar laid over the centre of an activity's screen.
 */
public class ProgressBarView {
    private ProgressBar progressBar;

    public ProgressBarView() {
    }

    /**
     * Puts the progress bar over the activity's content; nothing when the context is no activity.
     */
    public void PhimpmeProgressBarHandler(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        content.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hide() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
