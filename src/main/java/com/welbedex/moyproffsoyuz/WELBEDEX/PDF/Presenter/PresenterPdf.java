/*
 * Drives a single ViewPdf: create and refresh both rerun ViewPdf.OnCreate, so setView has to be
 * called before either one.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PDF.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.View.ViewPdf;

public class PresenterPdf extends AbstractPresenter {

    private ViewPdf view;
    Context context;

    public void setView(ViewPdf view) {
        this.view = view;
    }

    public PresenterPdf(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void create() {
        view.OnCreate();
    }

    @Override
    public void refresh() {
        view.OnCreate();
    }
}
