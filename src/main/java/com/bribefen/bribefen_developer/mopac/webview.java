package com.bribefen.bribefen_developer.mopac;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page in the main screen, such as a quick link or a page of the library's web
 * catalogue.
 */
public class webview extends Fragment {
    String url;

    public webview(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView page = new WebView(getActivity());
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient());
        page.loadUrl(url);
        return page;
    }
}
