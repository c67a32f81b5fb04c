/*
 * Shows a preview of a picked photo, lets the user name it and choose a gallery tab, then
 * compresses the image file and hands it to SendPhotoRetrofit for upload. onCreateView reads
 * tab_id, url, forPicasso and section_id from the arguments, loads the tab list for section_id,
 * colors the widgets from the preference manager, and wires the listeners. The tab_id field is
 * shared state: it starts from the arguments, the spinner listener overwrites it, and the send
 * button reads it both to look up the section and to build the upload. url is the local file that
 * gets compressed, while forPicasso only feeds the preview.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Internet.SendPhotoRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Model.ModelUserGallery;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;

public class SendPhotoFragment extends Fragment {

    LinearLayout PhotoLayout;
    ScrollView nestedScroll_in_settings;
    ImageView image_download;
    TextView text_download;
    LinearLayout image_send;
    TextView photoname_tv, tabs_tv, tab_title;
    Spinner spinner_tab;
    ImageView image_for_send;
    EditText photo_name_et;
    View devider_spinner;
    /**
     * Local path of the photo; the send handler opens it as a File and compresses it.
     */
    private String url;
    /**
     * Section from the arguments, used only to fetch the tab list; the send handler computes its
     * own section from the chosen tab.
     */
    private int section_id;
    private int tab_id;
    /**
     * Image address given to Picasso for the preview; the upload uses url instead.
     */
    private String forPicasso;

    public SendPhotoFragment() { }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the MainActivity toolbar title, info button, push badge and fab, which this screen
        // does not use; these static widgets must already exist when the view is created.
        MainActivity.toolbarTitle.setVisibility(View.GONE);
        MainActivity.info.setVisibility(View.GONE);
        MainActivity.badge_push.hide();
        MainActivity.fab.hide();
        tab_id = getArguments().getInt("tab_id");
        url = getArguments().getString("url");
        forPicasso = getArguments().getString("forPicasso");
        section_id = getArguments().getInt("section_id");
        ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ModelUserGallery modelEvent = new ModelUserGallery();

        // Tabs of this section; their count below decides between a spinner and a fixed title.
        final ArrayList<NameIdTabsObject> tabs = modelEvent.getTabsForPhotoGallery(getContext(), section_id, DB.mDB);

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.send_photo_fragment, container, false);

        // Retains the instance across configuration changes, but the arguments are reread above
        // each time the view is rebuilt, so tab_id returns to the passed value.
        setRetainInstance(true);
        image_for_send = view.findViewById(R.id.image_for_send);
        image_send = view.findViewById(R.id.image_send);
        text_download = view.findViewById(R.id.text_download);
        photoname_tv = view.findViewById(R.id.photoname_tv);
        image_download = view.findViewById(R.id.image_download);
        spinner_tab = view.findViewById(R.id.spinner_tab);
        devider_spinner = view.findViewById(R.id.devider_spinner);
        tab_title = view.findViewById(R.id.tab_title);
        tabs_tv = view.findViewById(R.id.tabs);
        photo_name_et = view.findViewById(R.id.photo_name_et);
        PhotoLayout = view.findViewById(R.id.PhotoLayout);
        nestedScroll_in_settings = view.findViewById(R.id.nestedScroll_in_settings);

        tabs_tv.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.5)));
        photoname_tv.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.5)));
        photo_name_et.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        Drawable drawable = photo_name_et.getBackground();
        // Tints the edit field's background with the icon color; SRC_ATOP keeps the drawable's
        // shape and replaces its color.
        drawable.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
        photo_name_et.setBackground(drawable);



        // Touching anywhere in the photo layout drops focus from the name field, hides its cursor
        // and closes the keyboard; returning true consumes the touch.
        PhotoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(photo_name_et.isFocusable()){
                    photo_name_et.clearFocus();
                    photo_name_et.setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    Activity activity = (Activity) getContext();
                    imm.hideSoftInputFromWindow(photo_name_et.getWindowToken(), 0);
                }
                return true;
            }
        });

        // The cursor is hidden by the touch handler above and shown again only when the field is
        // tapped.
        photo_name_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo_name_et.setCursorVisible(true);
            }
        });

        text_download.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
        photo_name_et.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ip.ttf"));
        image_download.setImageDrawable(IconDrawableConstructor.setTintColorTextOnPrimary(VectorDrawableCompat.create(getContext().getResources(), R.drawable.download, null)));
        image_send.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        devider_spinner.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));

        // Screen width in pixels sizes the preview: on a 1080-pixel-wide display Picasso resizes
        // to 1080 by round(1080 * 0.8) = 864, and centerInside keeps the aspect ratio within that
        // box.
        Display mdisp = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        int Width = mdisp.getWidth();
        Log.d("url", "url->"+url);
        // The preview loads only when forPicasso is non-empty; otherwise image_for_send keeps its
        // layout default.
        if(!forPicasso.equals("")) {
            Picasso.get().load(forPicasso).centerInside().resize(Width, (int) Math.round(Width * 0.8)).into(image_for_send);
        }

        // Any count other than one, including zero, uses the spinner; exactly one tab shows its
        // name as plain text instead.
        if(tabs.size()!=1){
            tab_title.setVisibility(View.GONE);
            spinner_tab.setVisibility(View.VISIBLE);

            final ArrayList<String> eventsName = new ArrayList<>();
            // Position of the tab whose id equals tab_id; stays 0 when none matches, so the first
            // tab is preselected.
            int index = 0;
            for (int i = 0; i < tabs.size(); i++) {
                eventsName.add(tabs.get(i).getName());
                if(tabs.get(i).getId()==tab_id){
                    index = i;
                }
            }
            // Restyles each row: the closed view gets the ip.ttf font, primary text color and
            // start gravity, dropdown rows get the font only; both casts assume the row views are
            // TextViews.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_item_photo, eventsName) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView)v).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ip.ttf"));
                    ((TextView)v).setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
                    ((TextView)v).setGravity(Gravity.START);
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView,parent);
                    ((TextView) v).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ip.ttf"));
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_tab.setAdapter(adapter);
            spinner_tab.setPrompt(getString(R.string.list_of_sections));
            // Selection is set before the listener is attached; Android still reports the selected
            // item after layout, so if the passed tab_id matched no tab, tab_id becomes the first
            // tab's id.
            spinner_tab.setSelection(index);
            Drawable drawable1 = spinner_tab.getBackground();
            drawable1.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()), PorterDuff.Mode.SRC_ATOP);
            spinner_tab.setBackground(drawable1);


            spinner_tab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?>parent, View view,int position, long id){
                    // Only stores the chosen tab's id; nothing is sent until the send button is
                    // pressed.
                    if(tabs.get(position).getId()!=tab_id){
                        tab_id = tabs.get(position).getId();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?>arg0){

                }
            });
        }
        else{
            spinner_tab.setVisibility(View.GONE);
            tab_title.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
            tab_title.setText(tabs.get(0).getName());
            tab_title.setVisibility(View.VISIBLE);
        }

        // Sends only when the trimmed name is non-empty; otherwise a toast asks for text.
        image_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!photo_name_et.getText().toString().trim().equals("")) {
                    File file = new File(url);
                    // Disabling clicks stops a second tap from starting another compression and
                    // upload of the same file.
                    image_send.setClickable(false);
                    // Compressor scales the image down to fit within 1600 by 1600 pixels and
                    // writes it to a new file, which is what gets uploaded instead of the original
                    // at url.
                    File compressedImage = new Compressor.Builder(getContext())
                            .setMaxWidth(1600)
                            .setMaxHeight(1600)
                            .build()
                            .compressToFile(file);

                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    Activity activity = (Activity) getContext();
                    imm.hideSoftInputFromWindow(photo_name_et.getWindowToken(), 0);
                    // Section is looked up again from the current tab_id, shadowing the field, so
                    // it matches the tab picked in the spinner rather than the section passed in
                    // the arguments.
                    int section_id = new ModelUserGallery().getSection_id(tab_id, getContext(), DB.mDB);
                    // The upload receives the untrimmed name text and the activity's fragment
                    // manager; execute starts it.
                    new SendPhotoRetrofit(section_id, getContext(), compressedImage, tab_id, getActivity().getSupportFragmentManager(), photo_name_et.getText().toString()).execute();
                }
                else{
                    Toast.makeText(getContext(), getString(R.string.no_text_in_edit_photo), Toast.LENGTH_LONG).show();
                }
                // Runs after both branches, so the field is emptied after a send and also after
                // the empty-name toast.
                photo_name_et.setText("");
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
