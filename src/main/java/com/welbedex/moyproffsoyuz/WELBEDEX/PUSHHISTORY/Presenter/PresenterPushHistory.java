/*
 * Reads the stored push-notification history through ModelPushHistory from DB.mDB and hands it to
 * ViewPushHistory, clearing the push badge as it goes. setView must be called before create(),
 * which uses the view without a check, while refresh() does nothing at all when no view is set.
 * The static Constants.SHOW_BADGE_PUSH flag is shared state: when it is cleared, a change
 * notification on SECTION_OBSERVER_URI lets observers of that URI update.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Model.ModelPushHistory;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.View.ViewPushHistory;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.PushHistoryObject;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import java.util.ArrayList;

public class PresenterPushHistory extends AbstractPresenter {

    Context context;
    ModelPushHistory provider;
    private ViewPushHistory view;
    ArrayList<PushHistoryObject> data;

    public void setView(ViewPushHistory view) {
        this.view = view;
    }

    public PresenterPushHistory(Context context) {
        super(context);
        this.context = context;
        provider = new ModelPushHistory();
    }

    @Override
    public void unsubscrible() {

    }

    @Override
    public void create() {
        data = provider.getPushHistory(context,DB.mDB);
        if(Constants.SHOW_BADGE_PUSH) {
            MainActivity.badge_push.hide();
            Constants.SHOW_BADGE_PUSH = false;
            // The notification goes out only on the true-to-false change of the flag, so repeated
            // opens do not notify again.
            context.getContentResolver().notifyChange(DownloadHelper.SECTION_OBSERVER_URI,null);
        }
        view.createRecycler(data);
    }

    @Override
    public void refresh() {
        data = provider.getPushHistory(context,DB.mDB);
        if(view!=null) {
            // Unlike create(), the badge is hidden here even when the flag is already false.
            MainActivity.badge_push.hide();
            if(Constants.SHOW_BADGE_PUSH) {
                Constants.SHOW_BADGE_PUSH = false;
                context.getContentResolver().notifyChange(DownloadHelper.SECTION_OBSERVER_URI,null);
            }
            view.refreshRecycler(data);
        }
    }
}
