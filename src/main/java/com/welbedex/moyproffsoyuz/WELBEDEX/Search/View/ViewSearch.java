/*
 * Every control on this screen ends in refreshRecycler, which reads the current text and spinner
 * position and redraws either the history state or the result state from scratch, so the screen
 * keeps no other state between calls. The shown field is the one piece of state carried from a
 * refresh to a click: it holds the filtered results in the same order as the rows. create must be
 * called once, after the constructor, before anything is drawn.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Search.View;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments.AllInfoForOneItemFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.PptOrPdfHelper;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Fragments.ProgramsItemFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Fragments.MembersCompanySectionFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.Search.Model.MedelSearch;
import com.welbedex.moyproffsoyuz.WELBEDEX.Search.SearchObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen: while the box is empty the history and the search plug show; typed text is
 * searched in the current event (MedelSearch.mainSearch), the spinner limits the result to one
 * group, and a tap opens the item. The query is kept in the history when it is submitted or an
 * item is opened.
 */
public class ViewSearch {
    /** Spinner position i (from 1) keeps only results of KINDS[i - 1]; 0 keeps all. */
    static final String[] KINDS = {"member", "company", "programs", "docs", "infos", "section"};

    LinearLayout ll_bottom_spinner, ll_number_of_found;
    ImageView img_arrow_back;
    Spinner spinner_search;
    RelativeLayout rl_plug_search, rl_plug_no_find;
    TextView tv_number_of_found;
    EditText et_search;
    RecyclerView recycler_search_history, recycler_search;
    FragmentActivity activity;
    FragmentManager fm;
    /**
     * When true, the search plug stays visible under a non-empty history while the box is empty.
     */
    boolean show_search_list;
    /**
     * One model serves the history reads, the history writes and the searches.
     */
    MedelSearch model = new MedelSearch();
    /**
     * Filtered results in row order, replaced on every non-empty refresh, so a click on row p
     * opens shown.get(p).
     */
    ArrayList<SearchObject> shown = new ArrayList<>();

    public ViewSearch(LinearLayout ll_search, ImageView img_arrow_back, Spinner spinner_search, LinearLayout ll_bottom_spinner,
                      RelativeLayout rl_plug_search, ImageView img_search_empty, TextView tv_in_plug_first, TextView tv_in_plug_second,
                      EditText et_search, RecyclerView recycler_search_history, RecyclerView recycler_search,
                      FragmentActivity activity, FragmentManager fm, TextView tv_number_of_found, LinearLayout ll_number_of_found,
                      NestedScrollView ns_content, TextView tv_in_plug_try_other, TextView tv_in_plug_not_found,
                      RelativeLayout rl_plug_no_find, boolean show_search_list) {
        this.img_arrow_back = img_arrow_back;
        this.spinner_search = spinner_search;
        this.ll_bottom_spinner = ll_bottom_spinner;
        this.rl_plug_search = rl_plug_search;
        this.et_search = et_search;
        this.recycler_search_history = recycler_search_history;
        this.recycler_search = recycler_search;
        this.activity = activity;
        this.fm = fm;
        this.tv_number_of_found = tv_number_of_found;
        this.ll_number_of_found = ll_number_of_found;
        this.rl_plug_no_find = rl_plug_no_find;
        this.show_search_list = show_search_list;
    }

    /**
     * Layout managers are set before any adapter is attached; the final refreshRecycler call shows
     * the starting state, which is the history when the box starts empty.
     */
    public void create() {
        recycler_search_history.setLayoutManager(new LinearLayoutManager(activity));
        recycler_search.setLayoutManager(new LinearLayoutManager(activity));
        // Nested scrolling is off on both lists, so a scrolling parent rather than each
        // RecyclerView takes the scroll gestures.
        recycler_search.setNestedScrollingEnabled(false);
        recycler_search_history.setNestedScrollingEnabled(false);
        // Position 0 of R.array.search_groups must be the no-filter label, and positions 1 to 6
        // must line up with KINDS, because refreshRecycler reads both the filter and the row label
        // by those positions.
        ArrayAdapter<CharSequence> groups = ArrayAdapter.createFromResource(activity, R.array.search_groups,
                android.R.layout.simple_spinner_item);
        groups.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_search.setAdapter(groups);
        spinner_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the group filters the current text again at once, with no need to
                // retype.
                refreshRecycler();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        img_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the whole search, so each keystroke calls mainSearch, and
                // clearing the box brings the history back.
                refreshRecycler();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or a hardware Enter. The event is
                // null for plain IME actions, hence the null check. Returning false leaves any
                // other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The query is stored first, and the list is then rebuilt for the same text.
                    saveQuery();
                    refreshRecycler();
                    return true;
                }
                return false;
            }
        });
        refreshRecycler();
    }

    /** Shows the history (empty box) or the result of the current text and spinner group. */
    public void refreshRecycler() {
        // Trimmed, so text made only of spaces counts as empty and shows the history.
        String text = et_search.getText().toString().trim();
        if (text.isEmpty()) {
            // Final so that the row listener can read the entry that was tapped.
            final ArrayList<String> history = model.getSearchHistory(activity, DB.mDB);
            recycler_search_history.setAdapter(new LineAdapter(history, new OnLineClick() {
                @Override
                public void onClick(int position) {
                    // Filling the box fires the text watcher, which runs refreshRecycler and shows
                    // results for the chosen entry. The cursor is then put at the end of the text.
                    et_search.setText(history.get(position));
                    et_search.setSelection(et_search.getText().length());
                }
            }));
            recycler_search_history.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
            // Example: a history of 3 entries with show_search_list false shows the history and
            // hides the plug. An empty history always shows the plug.
            rl_plug_search.setVisibility(history.isEmpty() || show_search_list ? View.VISIBLE : View.GONE);
            rl_plug_no_find.setVisibility(View.GONE);
            recycler_search.setVisibility(View.GONE);
            ll_number_of_found.setVisibility(View.GONE);
            ll_bottom_spinner.setVisibility(View.GONE);
            return;
        }
        // Searches only within the event id stored in the preferences.
        ArrayList<SearchObject> found = model.mainSearch(text, MyApplication.getInstance().getPrefManager().getEvent_id(), activity, DB.mDB);
        // Position 0 means no filter. A value of -1, when nothing is selected, is also treated as
        // no filter by the check below.
        int group = spinner_search.getSelectedItemPosition();
        shown = new ArrayList<>();
        ArrayList<String> lines = new ArrayList<>();
        String[] labels = activity.getResources().getStringArray(R.array.search_groups);
        for (SearchObject item : found) {
            // Example: group 2 keeps only items whose kind is KINDS[1], "company".
            if (group <= 0 || KINDS[group - 1].equals(item.getKind())) {
                shown.add(item);
                // The row label sits one place after the kind's index in KINDS. Example: "docs"
                // has index 3, so the row shows labels[4]. A kind that is not in KINDS gives -1
                // and therefore labels[0].
                int kind = java.util.Arrays.asList(KINDS).indexOf(item.getKind());
                lines.add(item.getName() + "\n" + labels[kind + 1]);
            }
        }
        recycler_search.setAdapter(new LineAdapter(lines, new OnLineClick() {
            @Override
            public void onClick(int position) {
                // Opening a result also counts as submitting the query, so the text goes into the
                // history before the item opens.
                saveQuery();
                open(shown.get(position));
            }
        }));
        recycler_search_history.setVisibility(View.GONE);
        rl_plug_search.setVisibility(View.GONE);
        ll_bottom_spinner.setVisibility(View.VISIBLE);
        ll_number_of_found.setVisibility(View.VISIBLE);
        // Shows the count after the group filter, not the number of raw search hits.
        tv_number_of_found.setText(String.valueOf(shown.size()));
        // With text but no match, the no-results plug replaces the list. The history state keeps
        // this plug hidden.
        rl_plug_no_find.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        recycler_search.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty or space-only text is never stored.
     */
    private void saveQuery() {
        String text = et_search.getText().toString().trim();
        if (!text.isEmpty()) {
            model.addSearchHistory(text, activity, DB.mDB);
        }
    }

    /** Opens a result the way its own section opens it. */
    void open(SearchObject item) {
        // Kinds that open something other than a fragment return early. A kind matched by no case
        // leaves fragment null, and nothing happens.
        Fragment fragment = null;
        switch (item.getKind()) {
            case "member":
                fragment = MemberFragment.newInstance(item.getId());
                break;
            case "company":
                // The company screen gets its name and companyId through its arguments bundle.
                fragment = new MembersCompanySectionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", item.getName());
                bundle.putInt("companyId", item.getId());
                fragment.setArguments(bundle);
                break;
            case "programs":
                // Loads the full programme record by id from the database before building the
                // fragment.
                fragment = ProgramsItemFragment.newInstance(new ModelProgramm().getOneProgrammEvent(activity, item.getId(), DB.mDB));
                break;
            case "docs":
                // Documents go to PptOrPdfHelper with their name, url and public flag; no fragment
                // transaction is made.
                PptOrPdfHelper.PptOrPdfHelper(activity, item.getName(), item.getUrl(), "", item.get_public());
                return;
            case "infos":
                fragment = AllInfoForOneItemFragment.newInstance(item.getId());
                break;
            case "section":
                // Drops the first type.length() + 2 characters of the search icon string. Example:
                // a type of 4 characters drops 6. The string must be at least that long.
                String icon = item.getIcon_for_item_search().substring(item.getType().length() + 2);
                // Opens the section through the main activity's menu handler, passing the
                // navigation menu item with the same id, the same way a menu tap does.
                MainActivity.menuClicker(MainActivity.navigationView.getMenu().findItem(item.getId()), item.getId(),
                        item.getType(), item.getName(), activity, item.getDescription(), icon);
                return;
        }
        if (fragment != null) {
            // Replaces the main content and goes onto the "myStack" back stack, so Back returns to
            // the search. Committing with state loss allowed avoids an exception if the activity
            // state is already saved.
            fm.beginTransaction().replace(R.id.contentMain, fragment).addToBackStack("myStack").commitAllowingStateLoss();
        }
    }

    /**
     * Row click callback that receives the adapter position, which indexes the list the adapter
     * was built from.
     */
    interface OnLineClick {
        void onClick(int position);
    }

    /** One text row per line (search_item), clicks reported by position. */
    static class LineAdapter extends RecyclerView.Adapter<LineAdapter.Holder> {
        /**
         * Kept by reference, not copied.
         */
        List<String> lines;
        OnLineClick click;

        LineAdapter(List<String> lines, OnLineClick click) {
            this.lines = lines;
            this.click = click;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.text.setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView text;

            Holder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.tv_search_item);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the holder's current adapter position, not the position it was
                        // bound at.
                        click.onClick(getAdapterPosition());
                    }
                });
            }
        }
    }
}
