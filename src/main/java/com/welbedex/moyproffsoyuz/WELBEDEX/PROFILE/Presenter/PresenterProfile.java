/*
 * Loads the signed-in member's full profile from the local database and hands it to ViewProfile.
 * create and refresh do the same lookup with the member id stored in preferences and differ only
 * in which view method receives the result. setView must be called before either of them, because
 * view is dereferenced without a check.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.View.ViewProfile;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.AllInfoForOneMemberObject;

public class PresenterProfile extends AbstractPresenter {
    private ViewProfile view;
    Context context;
    ModelMembersOll provider;
    /**
     * Last loaded profile, replaced on every create or refresh.
     */
    AllInfoForOneMemberObject data;

    public void setView(ViewProfile view) {
        this.view = view;
    }

    public PresenterProfile(Context con) {
        super(con);
        context = con;
        provider = new ModelMembersOll();
    }

    @Override
    public void create() {
        data = provider.getAllInfoForOneMembers(context,
                MyApplication.getInstance().getPrefManager().getMemberId(),
                true,
                DB.mDB);
        view.create(data);
    }

    @Override
    public void refresh() {
        data = provider.getAllInfoForOneMembers(context,
                MyApplication.getInstance().getPrefManager().getMemberId(),
                true,
                DB.mDB);
        view.refresh(data);
    }
}
