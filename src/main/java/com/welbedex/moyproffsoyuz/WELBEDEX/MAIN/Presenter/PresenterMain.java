/*
 * Loads the section list through ModelMain and hands it to the attached ViewInterface, once to
 * build the menu and again on each refresh.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.View.ViewInterface;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.SectionObject;

import java.util.ArrayList;

public class PresenterMain extends AbstractPresenter {
    private ViewInterface view;
    Context context;
    ModelMain provider;
    /**
     * Holds the last list loaded; it is replaced on every create and refresh.
     */
    ArrayList<SectionObject> sectionObjects;

    public void setView(ViewInterface view) {
        this.view = view;
    }


    public PresenterMain(Context context) {
        super(context);
        this.context = context;
        provider = new ModelMain();
    }

    /**
     * setView must run before create, because the view is used here without a null check; refresh
     * still reloads the sections but skips the view when none is set.
     */
    @Override
    public void create() {
        sectionObjects = provider.getSection(context, DB.mDB);
        view.createMenu(sectionObjects);
    }
    @Override
    public void refresh() {
        sectionObjects = provider.getSection(context,DB.mDB);
        if (view!=null)view.refreshMenu(sectionObjects);
    }
    @Override
    public void subscrible(Uri uri) {
        // Registers the presenter's own observer, so that unsubscrible() releases it.
        super.subscrible(uri);

    }


}
