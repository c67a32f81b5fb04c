/*
 * Loads calendar events through ModelEvent from the shared DB.mDB handle and pushes them to a
 * ViewCalendar. create needs a view already set, because it calls the view unconditionally.
 * refresh reloads the data every time but updates the UI only when a view is attached.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.View.ViewCalendar;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelEvent;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Event;

import java.util.ArrayList;

public class PresenterCalendar extends AbstractPresenter {
    private ViewCalendar view;
    ModelEvent provider;
    ArrayList<Event> data;
    Context context;

    public void setView(ViewCalendar view) {
        this.view = view;
    }

    public PresenterCalendar(Context context) {
        super(context);
        this.context=context;
        this.provider = new ModelEvent();
    }

    @Override
    public void create() {

        // The list is kept in data and replaced on each create or refresh.
        data = provider.getEventsForCalendar(context, DB.mDB);
        view.create(data);
    }



    @Override
    public void refresh() {
        data = provider.getEventsForCalendar(context, DB.mDB);
        // The view is null between CalendarFragment.onDestroyView and the next setView, so a
        // refresh in that window only updates data.
        if(view!=null) {
            view.update(data);
        }

    }
}
