/*
 * Shows the search screen inside the main activity. newInstance stores one flag in the fragment's
 * arguments. onCreateView inflates the layout, gathers its widgets into a ViewSearch and hands
 * that to a PresenterSearch that survives view recreation. While the screen is shown it hides the
 * activity's shared toolbar and lifts the floating button. onDestroyView and onPause undo these
 * changes on MainActivity's static views, so every entry into the screen relies on those callbacks
 * running afterwards.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Search.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.Search.Presenter.PresenterSearch;
import com.welbedex.moyproffsoyuz.WELBEDEX.Search.View.ViewSearch;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

public class SearchFragment extends Fragment {
    /**
     * Puts the flag in the arguments bundle, which the framework restores with the fragment,
     * rather than in a constructor parameter; onCreateView reads it back under the same key.
     */
    public static final SearchFragment newInstance(boolean show_search_list) {
        SearchFragment fragment = new SearchFragment();
        Bundle arguments = new Bundle(1);
        arguments.putBoolean("show_search_list", show_search_list);
        fragment.setArguments(arguments);
        return fragment;
    }

    TextView tv_in_plug_try_other;
    TextView tv_in_plug_not_found;
    RelativeLayout rl_plug_no_find;

    TextView tv_number_of_found;
    RecyclerView recycler_search_history, recycler_search;
    RelativeLayout rl_plug_search;
    ImageView img_search_empty;
    TextView tv_in_plug_first;
    TextView tv_in_plug_second;
    Spinner spinner_search;
    LinearLayout ll_bottom_spinner, ll_number_of_found;
    EditText et_search;
    LinearLayout ll_search;
    ImageView img_arrow_back;
    NestedScrollView ns_content;
    /**
     * Copied from the arguments on every onCreateView and passed on to ViewSearch.
     */
    boolean show_search_list;

    /**
     * Holds the floating button's layout params, reused both when lifting the button here and when
     * restoring it in onDestroyView.
     */
    CoordinatorLayout.LayoutParams params;

    /**
     * Outlives the view: it is built once per fragment instance and receives a new ViewSearch each
     * time the view is recreated.
     */
    PresenterSearch presenterSearch;
    ViewSearch viewSearch;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.search_main_fragment, container, false);


        // Expects the bundle set by newInstance; false is used only when the key is absent.
        show_search_list = getArguments().getBoolean("show_search_list", false);


        MainActivity.toolbar.setVisibility(View.GONE);

        // The bottom margin grows by fab_margin_in_photo on top of fab_margin while the other
        // three sides keep fab_margin. For example, 16 and 56 give 72 pixels under the button.
        // onDestroyView resets all four sides to fab_margin.
        params = (CoordinatorLayout.LayoutParams) MainActivity.fab.getLayoutParams();
        params.setMargins(
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin) + (int) getResources().getDimension(R.dimen.fab_margin_in_photo));
        MainActivity.fab.setLayoutParams(params);

        rl_plug_no_find = (RelativeLayout) v.findViewById(R.id.rl_plug_no_find);
        tv_in_plug_not_found = (TextView) v.findViewById(R.id.tv_in_plug_not_found);
        tv_in_plug_try_other = (TextView) v.findViewById(R.id.tv_in_plug_try_other);
        ns_content = (NestedScrollView) v.findViewById(R.id.ns_content);
        et_search = (EditText) v.findViewById(R.id.et_search);
        ll_number_of_found = (LinearLayout) v.findViewById(R.id.ll_number_of_found);
        ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
        img_arrow_back = (ImageView) v.findViewById(R.id.img_arrow_back);
        img_search_empty = (ImageView) v.findViewById(R.id.img_search_empty);
        ll_bottom_spinner = (LinearLayout) v.findViewById(R.id.ll_bottom_spinner);
        spinner_search = (Spinner) v.findViewById(R.id.spinner_search);

        rl_plug_search = (RelativeLayout) v.findViewById(R.id.rl_plug_search);
        tv_in_plug_first = (TextView) v.findViewById(R.id.tv_in_plug_first);
        tv_in_plug_second = (TextView) v.findViewById(R.id.tv_in_plug_second);
        tv_number_of_found = (TextView) v.findViewById(R.id.tv_number_of_found);

        recycler_search_history = (RecyclerView) v.findViewById(R.id.recycler_search_history);
        recycler_search = (RecyclerView) v.findViewById(R.id.recycler_search);




        // Every widget the search UI drives goes to ViewSearch, together with the activity and its
        // fragment manager, so the fragment itself holds no search logic.
        viewSearch = new ViewSearch(ll_search, img_arrow_back, spinner_search, ll_bottom_spinner, rl_plug_search,
                img_search_empty, tv_in_plug_first, tv_in_plug_second, et_search,
                recycler_search_history, recycler_search, getActivity(), getActivity().getSupportFragmentManager(),
                tv_number_of_found, ll_number_of_found, ns_content,
                tv_in_plug_try_other, tv_in_plug_not_found, rl_plug_no_find,
                show_search_list);




        // Subscribing only when the presenter is new avoids a second subscription to SEARCH_URL
        // when the view is rebuilt from the back stack.
        if (presenterSearch==null) {
            presenterSearch=new PresenterSearch(getContext());
            presenterSearch.subscrible(Constants.SEARCH_URL);
        }
        // Attaches the fresh ViewSearch before create() is called; onDestroyView detaches it again
        // with setView(null).
        presenterSearch.setView(viewSearch);
        presenterSearch.create();



        return v;
    }

    @Override
    public void onDestroyView() {

        // Uses the window token of v, so the keyboard is hidden while the inflated view still
        // exists.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);


        params = (CoordinatorLayout.LayoutParams) MainActivity.fab.getLayoutParams();
        params.setMargins(
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin));

        MainActivity.fab.setLayoutParams(params);
        super.onDestroyView();
        // Drops the presenter's reference to the destroyed widgets; the presenter itself stays for
        // the next onCreateView.
        presenterSearch.setView(null);

    }

    /**
     * Root view from the latest onCreateView; onDestroyView needs it for the keyboard's window
     * token.
     */
    View v;

    @Override
    public void onPause() {
        super.onPause();
        // Restores the shared activity views whenever this screen loses the foreground, including
        // when another screen replaces it.
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the toolbar is hidden again here; info_layout and toolbarTitle keep the visible
        // state that onPause gave them.
        MainActivity.toolbar.setVisibility(View.GONE);
    }


}
