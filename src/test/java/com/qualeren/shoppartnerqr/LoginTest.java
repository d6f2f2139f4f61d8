package com.qualeren.shoppartnerqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.qualeren.shoppartnerqr.presenter.Preferencescoml;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login button, and the token check when the login screen resumes, through Logincoml,
 * APILogin and TokenValidCheck to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandIn {
    private Login login;

    @Before
    public void openTheLoginScreen() throws Exception {
        login = openLogin();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void submit(Login login, String storeId, String account, String password) {
        ((EditText) login.findViewById(R.id.edt_id)).setText(storeId);
        ((EditText) login.findViewById(R.id.edt_user)).setText(account);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightLoginSavesTokenAndOpensHome() throws Exception {
        submit(login, "S001", "shop01", "pass01");
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(wait.isShowing());
        assertEquals(32, new Preferencescoml(login).getToken().length());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        submit(login, "S001", "shop01", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("帳號或密碼錯誤", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", new Preferencescoml(login).getToken());
    }

    @Test
    public void emptyFieldShowsToastAndSendsNothing() {
        int dialogs = ShadowDialog.getShownDialogs().size();
        submit(login, "S001", "", "pass01");
        assertEquals("有項目未填", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void resumingWithAnIssuedTokenOpensHome() throws Exception {
        submit(login, "S001", "shop01", "pass01");
        await(() -> shadowOf(login).getNextStartedActivity() != null);

        Login again = Robolectric.buildActivity(Login.class).setup().get();
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumingWithATokenNeverIssuedStays() throws Exception {
        new Preferencescoml(login).setToken("0123456789abcdef0123456789abcdef");
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
