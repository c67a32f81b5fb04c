/*
 * Binds the ask-a-member widgets to the presenter's data: a spinner of section members, the chosen
 * member's name, role and photo, and a question box whose text is saved as a per-section draft on
 * every change. create applies the preference manager's theme colours, restores the draft,
 * installs the listeners and fills the spinner. update clears the section's new flag and then runs
 * create again. Picking a member stores its id, and the send button starts a
 * QuestionToMembersRetrofit task with the trimmed text for that id.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments.MainFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.Internet.QuestionToMembersRetrofit;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.ContactsObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewQuestionToMember implements EntityView {
    /**
     * Held so the next create can remove it before restoring the draft; otherwise each refresh
     * would stack another watcher writing to the database.
     */
    TextWatcher sectionWatcher;

    private FragmentManager fragmentManager;
    private FragmentManager support;
    private Button send;
    /**
     * The same list object the presenter passed in; getSpinnerAdapter removes guest entries from
     * it in place, so this list and the spinner stay aligned by position.
     */
    private List<ContactsObject> data_fromPres = new ArrayList<>();
    private EditText editText;
    private Context context;
    private LinearLayout root,bottomLinearLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * member_id holds the id of the member last picked in the spinner, and it is the recipient the
     * send button uses.
     */
    private int section_id, member_id;
    private Spinner spinner;
    private ScrollView scrollView;
    private String  content = "";
    private String[] new_names;
    private TextView emptyText, PeopleRole,tv_member ,PeopleName, PeopleNameBottom;
    private CircleImageView membersImage;
    private ModelMain modelMain;

    public ViewQuestionToMember(TextView tv_member_role, FragmentManager support, ScrollView scrollview_empty,
                                FragmentManager fragmentManager, SwipeRefreshLayout swipe_refresh_empty,
                                int section_id, LinearLayout root, Context context, Spinner spinner, Button send, EditText editText,
                                TextView emptyText, CircleImageView membersImage, TextView PeopleName,
                                LinearLayout bottomLinearLayout,TextView PeopleNameBottom,TextView tv_member) {
        this.spinner = spinner;
        this.membersImage = membersImage;
        this.PeopleName = PeopleName;
        this.bottomLinearLayout = bottomLinearLayout;
        this.PeopleNameBottom = PeopleNameBottom;
        this.scrollView = scrollview_empty;
        this.fragmentManager = fragmentManager;
        this.swipeRefreshLayout = swipe_refresh_empty;
        this.send = send;
        this.editText = editText;
        this.emptyText = emptyText;
        this.context = context;
        this.section_id = section_id;
        this.root = root;
        this.PeopleRole = tv_member_role;
        this.support = support;
        this.tv_member = tv_member;
    }

    public void create(List<ContactsObject> data, String text_in_editText) {
        modelMain = new ModelMain();
        PeopleNameBottom.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        PeopleName.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        PeopleNameBottom.setText(R.string.spicker_list);
        PeopleRole.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        bottomLinearLayout.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        data_fromPres = data;
        // Restores the draft that the TextWatcher below saved for this section. The watcher of an
        // earlier create is taken off first, so a refresh leaves one.
        if (sectionWatcher != null) editText.removeTextChangedListener(sectionWatcher);
        editText.setText(text_in_editText);
        editText.setTypeface(Typeface.createFromAsset(context.getAssets(),"ip.ttf"));
        GradientDrawable bgShape = (GradientDrawable) send.getBackground();
        bgShape.setColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        send.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));

        // An empty member list shows the empty-state text inside the scrollable swipe-to-refresh
        // area; a non-empty list hides all three so only the question form is seen.
        if  (data_fromPres.size()>0){
            emptyText.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(5);
        gd.setStroke(1, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        editText.setBackgroundDrawable(gd);

        // Added after setText, so restoring the draft does not write it back; from here on each
        // change overwrites the section's draft in the database with the whole current text.
        editText.addTextChangedListener(sectionWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                modelMain.addSectionText(section_id, editText.getText().toString(), context, DB.mDB);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setError(null);
                editText.setHint("");
            }
        });

        if  (data_fromPres.size()>0){
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }

        // Pull to refresh runs a RetrofitUp task given the swipe layout, context and fragment
        // manager.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RetrofitUp br = new RetrofitUp(swipeRefreshLayout, context, fragmentManager);
                br.execute();
            }
        });
        // The adapter is built after guests are removed from data_fromPres, so spinner position n
        // is element n of data_fromPres, which the selection listener relies on.
        spinner.setAdapter(getSpinnerAdapter(data_fromPres));
        spinner.getBackground().setColorFilter( Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()), PorterDuff.Mode.SRC_ATOP);

        VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_icon_png, null);
        iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When the selected member's id equals the stored member id of the user, the
                // question box and send button are hidden. tv_member is shown in their place,
                // coloured with the secondary text colour passed through addAlpha with 0.4.
                if (data_fromPres.get(position).getId().equals(MyApplication.getInstance().getPrefManager().getMemberId())){
                    tv_member.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),0.4f)));
                    tv_member.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    send.setVisibility(View.GONE);
                } else {
                    tv_member.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    send.setVisibility(View.VISIBLE);
                }
                member_id = data_fromPres.get(position).getId();
                // Any run of carriage returns and line feeds becomes one space, so "Head\r\nof
                // section" displays as "Head of section" on a single line.
                String memPos = data_fromPres.get(position).getContactName().replaceAll("(\\r|\\n|\\r\\n)+"," ");
                String pRole = data_fromPres.get(position).getContactDescription().replaceAll("(\\r|\\n|\\r\\n)+"," ");
                PeopleName.setText(memPos);
                PeopleRole.setText(pRole);

                VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_icon_png, null);
                iconDef.setColorFilter( Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);

                // The border uses the icon colour; with a non-empty image URL Picasso loads the
                // photo and falls back to the tinted default icon on error.
                membersImage.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
                membersImage.setBorderWidth(3);
                if (!data_fromPres.get(position).getContactImg().equals(""))
                    Picasso.get().load(data_fromPres.get(position).getContactImg()).error(iconDef).into(membersImage);
                else
                    Picasso.get().load("http://").error(iconDef).into(membersImage);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });



        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is not sent and a toast is shown instead;
                // otherwise the trimmed text goes to the member chosen last. The keyboard is
                // hidden in both cases.
                if (editText.getText().toString().trim().isEmpty()){
                    editText.setSelection(0);

                    Toast.makeText(context,context.getResources().getString(R.string.not_question),Toast.LENGTH_SHORT).show();
                }
                else {
                    content  = editText.getText().toString().trim();
                    new QuestionToMembersRetrofit(context, content, section_id, member_id, editText).execute();
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(send.getWindowToken(), 0);
            }
        });
    }

    public void update(List<ContactsObject> data, String text_in_editText){
        ModelMain modelMain = new ModelMain();
        // Sets the section's IS_NEW_IN_SECTION value to 0 before redrawing; create then reapplies
        // colours, the draft and all listeners, replacing the earlier text watcher rather than
        // adding a second.
        modelMain.addIS_NEW_IN_SECTION(section_id,0, context, DB.mDB);
        create(data, text_in_editText);
    }

    private ArrayAdapter<String> getSpinnerAdapter(List<ContactsObject> data) {

        // guest accounts are not offered as recipients
        for (int i = 0; i<data.size();i++) {
            // Removal is in place and i steps back after each one, so the element that slides into
            // slot i is checked too. For names ["Guest", "guest", "Ann"], both guests go and only
            // "Ann" is left. Matching is exact on four spellings, so any other case or padding is
            // kept.
            if (data.get(i).getContactUserName().equals("Guest") || data.get(i).getContactUserName().equals("guest") ||data.get(i).getContactUserName().equals("Гость") ||data.get(i).getContactUserName().equals("гость")) {
                data.remove(i);
                i--;
            }
        }
        new_names = new String[data.size()];

        for (int i=0;i<data.size();i++)
            new_names[i] = data.get(i).getContactName();
        for (int i=0;i<data.size();i++)
            new_names[i] = data.get(i).getContactName();

        // Both overrides load the ip.ttf asset font on each call; the closed spinner item also
        // gets the text-on-primary colour, while dropdown rows keep their layout's colour.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.spinner_item_question, new_names){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Typeface externalFont=Typeface.createFromAsset(context.getAssets(),"ip.ttf");
                ((TextView) v).setTypeface(externalFont);
                ((TextView) v).setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));

                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface externalFont=Typeface.createFromAsset(context.getAssets(),"ip.ttf");
                ((TextView) v).setTypeface(externalFont);
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        return adapter;
    }

    @Override
    public void detouchFragment(boolean clearHistory){
        // popBackStack only queues a pop, so the entry count does not shrink while the loop runs
        // and one pop is queued for each entry on the stack.
        if(clearHistory){
            //---clean history---//
            for(int i = 0; i< support.getBackStackEntryCount(); ++i) {
                support.popBackStack();
            }
        }
        // The main screen then replaces whatever is in contentMain; commitAllowingStateLoss lets
        // this run even after the activity's state has been saved.
        support.beginTransaction().replace(R.id.contentMain, new MainFragment()).commitAllowingStateLoss();
    }

}
