/*
 * Shows the word cloud for one section and a button to add a word to it. newInstance packs the
 * title, id and description into the arguments, and onCreateView reads them back. onCreateView
 * then sets MainActivity's static toolbar views and either loads the cloud page into the WebView
 * or shows the no-internet icon. Colours for the button and texts come from the preference
 * manager. A click on the button opens CloudDialogFragment with this section's id. onResume hides
 * the app-bar logo and onPause shows it again, so the logo stays hidden only while this screen is
 * active.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Cloud;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

public class CloudFragment extends Fragment implements View.OnClickListener {
    /**
     * This key equals the "sectionId" key that CloudDialogFragment reads. newInstance stores the
     * id under "id" instead.
     */
    public static final String KEY_SECTION_ID = "sectionId";
    private LinearLayout btnAddWord;
    private TextView addWordButton;
    private ImageView iconNoInet;
    private TextView descriptionText;
    private WebView webView;
    private int sectionId;
    private String description;

    public static CloudFragment newInstance(String title, int id, String description) {
        CloudFragment fragment = new CloudFragment();
        // The capacity of 3 matches the three values put below.
        Bundle bundle = new Bundle(3);
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putString("description", description);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_cloud, container, false);
        webView = (WebView) rootView.findViewById(R.id.webViewCloud);
        btnAddWord = (LinearLayout) rootView.findViewById(R.id.FragmentCloud_LayoutBtn);
        addWordButton = (TextView) rootView.findViewById(R.id.FragmentCloud_TextBtn);
        iconNoInet = (ImageView) rootView.findViewById(R.id.FragmentCloud_IconNoInet);
        descriptionText = (TextView) rootView.findViewById(R.id.FragmentCloud_TextDescription);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // If the id was never put, it falls back to 0, and the page for section 0 is requested.
        sectionId = getArguments().getInt("id");
        description  = getArguments().getString("description");
        String idSection = String.valueOf(sectionId);
        String title = getArguments().getString("title");
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        // For sectionId 7 this gives SERVER_URL + "/word_cloud/7".
        String url = Constants.SERVER_URL + "/" + "word_cloud/" + idSection;

        // Connectivity is checked only once, when the view is created. The page is not loaded
        // later if the connection comes back.
        if (MyPreferenceManager.isInternetConnected(getContext())) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            iconNoInet.setVisibility(View.VISIBLE);
        }
        btnAddWord.setOnClickListener(this);
        // Color.parseColor throws IllegalArgumentException if a stored colour string is malformed,
        // which would fail view creation.
        btnAddWord.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        descriptionText.setText(description);
        descriptionText.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        addWordButton.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.FragmentCloud_LayoutBtn:
                // A new bundle is made on each click, so every dialog carries the current
                // sectionId.
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_SECTION_ID, sectionId);
                CloudDialogFragment dialog = new CloudDialogFragment();
                dialog.setArguments(bundle);
                // The dialog uses this fragment's FragmentManager, under the tag
                // CloudDialogFragment defines.
                dialog.show(getFragmentManager(), CloudDialogFragment.TAG_CLOUD_WORLD_DIALOG);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This undoes the hiding done in onResume.
        MainActivity.logo_in_app_bar.setVisibility(View.VISIBLE);
    }
}
