/*
 * Presenter whose only working step registers a content observer for a given URI, while create and
 * refresh do nothing. Its observer is built once per instance, on a Handler bound to the Looper of
 * the thread that constructs it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.All.Presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;

public class PresenterAsynTask extends AbstractPresenter {
    Context context;
    private final PresenterHolder holder = new PresenterHolder(new Handler());
    public PresenterAsynTask(Context context) {
        super(context);
        this.context=context;

    }

    @Override
    public void create() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void subscrible(Uri uri) {
        // Passing true for notifyForDescendants means changes to child URIs of the given one also
        // reach the observer.
        context.getContentResolver().registerContentObserver(uri, true, holder);
    }


}
