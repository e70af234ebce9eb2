/*
 * Fragment whose whole view is a WebView with JavaScript on, loading the URL passed to
 * newInstance. http and https links load inside the view. Any other scheme is handed to the system
 * as an ACTION_VIEW intent, which is how the app's proxy scheme reaches its own activity.
 */
package ru.pelrorex.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewFragment extends Fragment {
    /**
     * The URL travels in the arguments so it survives the framework recreating the fragment.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // isNetworkUrl accepts only http and https, and returning false lets the WebView
                // load them itself.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                // Returning true after this stops the WebView from trying to load a scheme it
                // cannot handle.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        // Needs the fragment to have come from newInstance, since otherwise getArguments is null.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
