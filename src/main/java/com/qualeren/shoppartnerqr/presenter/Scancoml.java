/*
 * Scan presenter that, for each scanned serial number, shows the wait dialog and starts
 * CouponCancellation with itself as the callback. Either outcome hides the dialog and shows the
 * server's message, or the network-error text, in a dialog. That dialog closes only through OK,
 * which resumes scanning on the view.
 */
package com.qualeren.shoppartnerqr.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qualeren.shoppartnerqr.model.CouponCancellation;
import com.qualeren.shoppartnerqr.view.QRCode.CustomScanView;

public class Scancoml implements Scanpresenter {
    private Context context;
    private CustomScanView view;
    private UIWait uiWait;

    public Scancoml(Context context, CustomScanView view) {
        this.context = context;
        this.view = view;
        uiWait = new UIWait(context);
    }


    @Override
    public void authWriteOff(String serialNumber) {
        uiWait.setUIToWait(true);
        // A new CouponCancellation is created for each scan, so each request has its own error
        // flag and fields.
        new CouponCancellation(context, serialNumber, this).check();
    }

    @Override
    public void authSuccess(String message) {
        uiwaitdisappear();
        showAuthMessage(message);
    }

    @Override
    public void authFails(String message) {
        uiwaitdisappear();
        showAuthMessage(message);
    }

    private void uiwaitdisappear() {
        if (uiWait.isShowing()) uiWait.setUIToWait(false);
    }

    /**
     * setCancelable(false) stops back presses and outside touches from closing the dialog, so
     * resumeScan is reached only through the OK button.
     */
    private void showAuthMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        view.resumeScan();
                    }
                }).setCancelable(false).show();
    }
}
