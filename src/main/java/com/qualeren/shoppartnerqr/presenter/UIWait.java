/*
 * Wraps a dialog that cannot be cancelled, built from the app's own style and layout and sized to
 * 40 dp square. Presenters show it while a request runs and dismiss it when the callback arrives.
 * Because it is not cancelable, only setUIToWait(false) closes it.
 */
package com.qualeren.shoppartnerqr.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;
import android.view.WindowManager;

import com.qualeren.shoppartnerqr.R;

public class UIWait {
    private Context context;
    private Dialog dialog;
    private myDpi myDpi;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UIWait(Context context) {
        this.context = context;
        myDpi = new myDpi(context);
        dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.mydialog);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both sides use myDpi, so on a 480 dpi screen the window is 40*480/160 = 120 px square.
        lp.width = myDpi.myPX(40);
        lp.height = myDpi.myPX(40);
        dialogWindow.setAttributes(lp);
    }

    public void setUIToWait(boolean wait) {
        if (wait) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
