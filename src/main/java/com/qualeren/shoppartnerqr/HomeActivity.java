/*
 * Hosts the main screen in a FragmentTabHost. onCreate builds one tab for each entry of the
 * Homeview arrays icon, tag and intentclass, loads each tab's fragment class into R.id.container
 * and then opens tab 0. Back clears the saved token and closes the activity. On tab 2 it first
 * asks HistoryFragment.back() and leaves only when that returns true.
 */
package com.qualeren.shoppartnerqr;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.qualeren.shoppartnerqr.presenter.Preferencescoml;
import com.qualeren.shoppartnerqr.view.History.HistoryFragment;
import com.qualeren.shoppartnerqr.view.Homeview;

public class HomeActivity extends AppCompatActivity implements Homeview {

    FragmentTabHost mTabHost;

    View Tab01, Tab02, Tab03;
    /**
     * The fields are still null here, so the array starts as three nulls. The loop fills the array
     * slots, not Tab01 to Tab03, and Totalicon must be at most 3.
     */
    View tabs[] = {Tab01, Tab02, Tab03};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        mTabHost = findViewById(android.R.id.tabhost);
        // setup must run before addTab, because it ties the tab host to this activity's fragment
        // manager and to the container view.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.container);

        for (int i = 0; i < Totalicon; i++) {
            tabs[i] = LayoutInflater.from(this).inflate(R.layout.iconlayout, null);
            ImageView tabIcon = tabs[i].findViewById(R.id.img_icon);
            TextView tv = tabs[i].findViewById(R.id.txt_icon);
            tabIcon.setImageResource(icon[i]);
            mTabHost.addTab(mTabHost.newTabSpec(tag[i]).setIndicator(tabs[i]), intentclass[i], null);
        }
        setchangeTab(0);
        final TabWidget tabWidget = mTabHost.getTabWidget();
        tabWidget.setStripEnabled(false);
        tabWidget.setDividerDrawable(null);
    }

    /*  切換畫面  */
    public void setchangeTab(int pos) {
        mTabHost.setCurrentTab(pos);
    }

    public int getcurrentTab() {
        return mTabHost.getCurrentTab();
    }

    @Override
    public void onBackPressed() {
        if (getcurrentTab() != 2 || HistoryFragment.back()) {
            clearToken();
            finish();
        }
    }

    /* 清除 preferences 的 token */
    public void clearToken() {
        new Preferencescoml(this).setToken("");
    }
}
