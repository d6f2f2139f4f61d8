/*
 * Constant tables for the home screen's tabs. Entries at the same index in tag, icon and
 * intentclass describe one tab; for example, index 0 is "one", icon01 and CustomScanAct.
 */
package com.qualeren.shoppartnerqr.view;

import com.qualeren.shoppartnerqr.R;
import com.qualeren.shoppartnerqr.view.History.HistoryFragment;
import com.qualeren.shoppartnerqr.view.QRCode.CustomScanAct;
import com.qualeren.shoppartnerqr.view.Serial_number.SerialNumFragment;

public interface Homeview {
    //Tag = Fragment name
    String[] tag = new String[]{"one","two","three"};
    //icon = 按鈕圖片
    int[] icon = new int[]{R.drawable.icon01,R.drawable.icon02,R.drawable.icon03};
    int Totalicon = 2;
    //intentclass = Fragment
    Class[] intentclass = new Class[]{CustomScanAct.class, SerialNumFragment.class, HistoryFragment.class};

}
