/*
 * Keeps one lazily created shared list of presenters so they can all be unsubscribed together.
 * Presenters are appended as registered; unregisterAllPresenters calls unsubscrible on each,
 * starts a new empty list and makes the navigation header logo visible again.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.view.View;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.MainActivity;

import java.util.ArrayList;

public class PresenterStore {

    private static PresenterStore holder;
    private ArrayList<AbstractPresenter> listPres = new ArrayList<>();

    public static PresenterStore getInstance() {
        if (holder == null) {
            holder = new PresenterStore();
        }
        return holder;
    }

    public void addPresenter(AbstractPresenter presenter) {
        listPres.add(presenter);
    }

    public void unregisterAllPresenters() {
        // With no presenters registered nothing happens, so the logo visibility is left untouched.
        if(listPres.size()>0) {
            for (AbstractPresenter presenter : listPres) {
                presenter.unsubscrible();
            }
            // A fresh list is assigned instead of clearing inside the loop, which would throw
            // ConcurrentModificationException.
            listPres = new ArrayList<>();
            MainActivity.nav_header_logo.setVisibility(View.VISIBLE);
        }
    }

}
