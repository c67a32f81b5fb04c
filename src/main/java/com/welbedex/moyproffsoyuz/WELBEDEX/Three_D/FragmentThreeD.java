/*
 * Shows a section's web page in a WebView. newInstance stores the id, title and description as
 * fragment arguments, and onCreateView reads them back. It then looks up the page URL through
 * ModelThreeD and inflates the layout. init sets up the toolbar views shared through
 * MainActivity's static fields, then loads the URL, switching to the empty-state text when the
 * lookup returned an empty string. Links followed inside the page stay in the same WebView through
 * MyWebViewClient.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Three_D;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.Three_D.Model.ModelThreeD;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

/**
 * This class create threeD fragment
 */
public class FragmentThreeD extends AbstractFragment {

    WebView webView;
    String url;
    String title;
    String description;
    TextView no_data;

    /**
     * This method create new instance of fragment
     */
    public static final FragmentThreeD newInstance(String title, int id, String description) {
        FragmentThreeD fragmentThreeD = new FragmentThreeD();
        // The arguments bundle is kept by the fragment framework and handed back when the fragment
        // is re-created, so onCreateView can always read these three keys.
        Bundle bundle = new Bundle(3);
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putString("description", description);
        fragmentThreeD.setArguments(bundle);
        return fragmentThreeD;
    }

    /**
     * This create fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ModelThreeD modelThreeD = new ModelThreeD();
        // The "id" argument is matched against the section_id column, not the row _id; a section
        // with no row gives "", which init turns into the empty state.
        url = modelThreeD.getThreeD(getArguments().getInt("id"), getContext(), DB.mDB);
        title = getArguments().getString("title");
        description = getArguments().getString("description");

        View view = inflater.inflate(R.layout.three_d_fragment, container, false);
        // Keeps this fragment instance across configuration changes such as rotation instead of
        // re-creating it.
        setRetainInstance(true);
        init(view);
        return view;
    }

    /**
     * This initialize all elements in fragment
     */
    private void init(View view) {
        // These are static views on MainActivity, so each fragment that is shown rewrites the same
        // toolbar state; this one shows the title and back button and hides the logo.
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();
        no_data = view.findViewById(R.id.tv_empty);
        webView = view.findViewById(R.id.three_d);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        // The load is issued before the empty check, so for an empty URL the check below only
        // swaps which view is visible.
        webView.loadUrl(url);
        if (url.equals("")) {
            webView.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getName() {
        return "FragmentThreeD";
    }

    /**
     * This setup web view
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Loading the request in this view and returning true keeps followed links inside the
            // WebView instead of handing them to another app.
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
