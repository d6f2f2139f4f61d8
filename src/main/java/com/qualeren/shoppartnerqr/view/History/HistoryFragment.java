/*
 * A fragment that shows a web page in a custom web view and lets the host activity step back
 * through that page's history. The web view is stored in a static field during onActivityCreated.
 * This lets the static back() work without an instance, but back() must not be called before that
 * step has run.
 */
package com.qualeren.shoppartnerqr.view.History;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.qualeren.shoppartnerqr.HomeActivity;
import com.qualeren.shoppartnerqr.R;
import com.qualeren.shoppartnerqr.VideoEnabledWebView;

public class HistoryFragment extends Fragment {
    static HomeActivity mMainActivity;
    private static VideoEnabledWebView webView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("page","QRcodeFragment onAttach");
        // Throws ClassCastException if the hosting activity is not a HomeActivity.
        mMainActivity = (HomeActivity)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mMainActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("page","QRcodeFragment onCreateView");
        return inflater.inflate(R.layout.history_layout,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        webView = getView().findViewById(R.id.webView);
        webView.setWebSetting();
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link clicks loading inside this view rather than handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.youtube.com/?gl=TW&hl=zh-TW");
    }

    // Returns true when the web view has no history left to go back to
    public  static boolean back(){
        // When there is history, it goes back one page and returns false, so the caller should not
        // leave the screen.
        if(webView.canGoBack()){
            webView.goBack();
            return false;
        }
        return true;
    }

}
