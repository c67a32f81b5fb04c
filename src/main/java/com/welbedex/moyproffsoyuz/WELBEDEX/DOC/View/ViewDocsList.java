package com.welbedex.moyproffsoyuz.WELBEDEX.DOC.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Adaptors.DocAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.PptOrPdfHelper;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.DocObject;

import java.util.List;

/**
 * ViewDocsList.java is class which created(method - createRecyclerDoc) and refresh(method - refreshRecyclerDoc) recycler view.
 * Both methods show the list through showRecycler, or hide it when there is no data.
 */

public class ViewDocsList extends AbstractViewWithRecycler {
    DocAdapter adapter;
    Context context;
    String icon;
    FragmentManager	fragmentManager;
    /**
     * constructor constructs swipeRefreshLayout and recyclerView
     * @param swipeRefreshLayout - layout that contain recyclerView.
     * @param context - context of application
     * @param recyclerView - recyclerView on fragment.
     * @param empty_view - textView(visible when recycler view is empty).
     */
    public ViewDocsList(SwipeRefreshLayout swipeRefreshLayout, Context context, RecyclerView recyclerView, TextView empty_view,
                        FragmentManager fragmentManager, String icon) {
        super(fragmentManager, context, swipeRefreshLayout,
                recyclerView, empty_view);
        this.context=context;
        this.fragmentManager=fragmentManager;
        this.icon=icon;
    }

    /**
     * data must not be null. An empty list hides the recycler, and any other list rebuilds the
     * adapter.
     */
    public void createRecyclerDoc(List<DocObject> data){
        if(data.size()>0) {
            showRecycler(data);
        }else {
            hideRecycler();
        }
    }

    /**
     * Refresh does exactly what create does: a new adapter and layout manager every time.
     */
    public void refreshRecyclerDoc(List<DocObject> data){
        createRecyclerDoc(data);
    }

    private void showRecycler(List<DocObject> data){
        adapter = new DocAdapter(data,icon,context);
        recyclerView.setVisibility(View.VISIBLE);
        // Without a layout manager RecyclerView lays out nothing, so it is set before the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context)); //задаётся менеджер
        //отображение ресайклер вью в виде линейного списка, возможны и другие варианты
        adapter.setOnItemClickListener(new DocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View currentView,String path_ddf,String name,int _public) {
                // The static MainActivity.fab must already exist; it is hidden before the document
                // opens.
                MainActivity.fab.setVisibility(View.GONE);
                PptOrPdfHelper.PptOrPdfHelper(context,name,path_ddf,null,_public);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
        // no_data comes from the base class and is hidden whenever there is at least one item.
        no_data.setVisibility(View.GONE);
    }

}
