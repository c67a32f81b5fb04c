/*
 * Loads the photo list of one gallery tab from the model and hands it to a grid view. The tab id
 * and the view must be set before create(), which calls the view directly. refresh() reloads the
 * same tab and passes the new list on only when a view is attached.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Model.ModelGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.View.ViewGridGallery;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.PhotoGallery;

import java.util.ArrayList;

public class PresenterGridGallery extends AbstractPresenter {
    Context context;
    ModelGallery provider;
    int tab_id;

    ArrayList<PhotoGallery> data =  new ArrayList<>();

    private ViewGridGallery viewGallery;



    public PresenterGridGallery(Context context) {
        super(context);
        this.context = context;
        provider = new ModelGallery();
    }

    /**
     * Until this is called the tab id stays 0, and both create() and refresh() read it when they
     * query the model.
     */
    public void setGallery_tab_id(int event_id){
        tab_id = event_id;

    }
    public void setView(ViewGridGallery view){
        viewGallery = view;
    }

    @Override
    public void create() {
        data = provider.getPhotoGallery(context, tab_id, DB.mDB);
        viewGallery.createGridView(data);
    }

    @Override
    public void refresh() {
        data = provider.getPhotoGallery(context, tab_id, DB.mDB);
        if(viewGallery !=null){
            viewGallery.updateGridView(data);
        }


    }
}
