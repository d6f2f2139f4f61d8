/*
 * Login presenter that shows a wait dialog, then starts either a stored-token check or a
 * credential check with itself as the callback. The outcome arrives on the main thread through
 * auth_access or auth_fails, which hide the dialog. Only auth_access tells the view to log the
 * user in.
 */
package com.qualeren.shoppartnerqr.presenter;

import android.content.Context;

import com.qualeren.shoppartnerqr.model.APILogin;
import com.qualeren.shoppartnerqr.model.TokenValidCheck;
import com.qualeren.shoppartnerqr.view.Loginview;

import java.util.HashMap;

public class Logincoml implements LoginPresenter {
    private Context context;
    private Loginview view;
    private HashMap<String, String> user;
    private UIWait uiwait;

    public Logincoml(Context context, Loginview view) {
        this.context = context;
        this.view = view;
        uiwait = new UIWait(context);
    }

    public Logincoml(Context context, Loginview view, HashMap<String, String> user) {
        this.context = context;
        this.view = view;
        this.user = user;
        uiwait = new UIWait(context);
    }

    @Override
    public void check_token() {
        uiwait.setUIToWait(true);
        //Token有效性驗證
        new TokenValidCheck(context, this).StartCheck();
    }

    /**
     * Needs the user map from the three-argument constructor, because APILogin reads store_id,
     * account, password and Method from it.
     */
    @Override
    public void check_signin() {
        uiwait.setUIToWait(true);
        //帳號 密碼 驗證
        new APILogin(context, user, this).StartApi();
    }

    @Override
    public void auth_access() {
        uiwaitdisappear();
        view.auth_user_login();
    }

    @Override
    public void auth_fails() {
        uiwaitdisappear();
    }

    /**
     * Dismisses only while the dialog is showing, so a callback after the dialog has already
     * closed does nothing.
     */
    private void uiwaitdisappear() {
        if (uiwait.isShowing()) uiwait.setUIToWait(false);
    }
}
