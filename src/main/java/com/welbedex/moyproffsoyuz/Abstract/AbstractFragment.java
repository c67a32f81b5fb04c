package com.welbedex.moyproffsoyuz.Abstract;

import android.support.v4.app.Fragment;

/**
 * A section screen or a tab page. The title is the page title that the tab shows.
 */
public abstract class AbstractFragment extends Fragment {
    private String title;

    public abstract String getName();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
