/*
 * Reruns the subclass's refresh whenever content under a subscribed Uri changes. subscrible
 * registers one shared ContentObserver and adds the presenter to the PresenterStore singleton, and
 * unsubscrible removes that observer again. Subclasses supply refresh and create, and can check a
 * section through ModelMain using the DB.mDB handle.
 */
package com.welbedex.moyproffsoyuz.Abstract;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.PresenterStore;

public abstract class AbstractPresenter {
    /**
     * The Handler binds to the Looper of the thread that constructs the presenter, so onChange and
     * refresh are posted to that thread; new Handler() throws on a thread without a Looper.
     */
    private final PresenterHolder holder = new PresenterHolder(new Handler());
    Context context;
    ModelMain modelMain;

    public AbstractPresenter(Context context) {
        this.context = context;
        this.modelMain = new ModelMain();
    }

    public abstract void refresh();

    public abstract void create();

    protected boolean sectionExists(int section_id) {
        return modelMain.sectionExists(section_id, context, DB.mDB);
    }

    public void subscrible(Uri uri) {
        // Passing true for notifyForDescendants also delivers changes to any Uri below the given
        // one.
        context.getContentResolver().registerContentObserver(uri, true, holder);
        PresenterStore.getInstance().addPresenter(this);

    }

    public void unsubscrible() {
        // Removes the observer but leaves the presenter in PresenterStore.
        context.getContentResolver().unregisterContentObserver(holder);
    }


    public class PresenterHolder extends ContentObserver {
        public PresenterHolder(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            refresh();
        }
    }
}
