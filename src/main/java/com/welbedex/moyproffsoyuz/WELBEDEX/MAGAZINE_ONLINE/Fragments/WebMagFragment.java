/*
 * Shows the page at a given url, or an empty-state text when the url is blank. newInstance stores
 * the url in the fragment's arguments, which Android keeps across re-creation, and onCreateView
 * reads it back each time the view is built.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.R;

/**
 * Shows an online magazine's page in a WebView; links open inside it, as in the 3D section.
 */
public class WebMagFragment extends Fragment {

    public static WebMagFragment newInstance(String url) {
        WebMagFragment fragment = new WebMagFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.three_d_fragment, container, false);
        // The "" default covers a missing or null url, so the equals check below never sees null.
        String url = getArguments().getString("url", "");
        WebView webView = view.findViewById(R.id.three_d);
        if (url.equals("")) {
            webView.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_empty)).setVisibility(View.VISIBLE);
            return view;
        }
        // JavaScript is off by default in a WebView, so pages that need scripts would not run
        // without this.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return view;
    }
}
