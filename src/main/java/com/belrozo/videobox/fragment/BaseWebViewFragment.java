package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMFragment;

/**
 * A screen that shows one web page. Subclasses set up the web view's settings and load the page;
 * the page is loaded once the view is set up, after onViewCreated.
 */
public abstract class BaseWebViewFragment extends ZMFragment {
    public static final String ARGS_URL = "url";

    protected WebView webView;
    protected String url;

    protected abstract void configureWebSettings(WebSettings settings);

    protected abstract void loadPage();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        url = args == null ? null : args.getString(ARGS_URL);
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        configureWebSettings(webView.getSettings());
        return webView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        loadPage();
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }
}
