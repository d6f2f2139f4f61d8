package com.qualeren.shoppartnerqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** With no backend listening, each request ends in the networkError string. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

    @Test
    public void loginShowsNetworkError() throws Exception {
        Login login = StandIn.openLogin();
        LoginTest.submit(login, "S001", "shop01", "pass01");

        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.networkError), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void couponCancellationShowsNetworkError() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.setchangeTab(1);
        ShadowLooper.idleMainLooper();
        View page = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((EditText) page.findViewById(R.id.edt_serialNumber)).setText("SN0001");
        page.findViewById(R.id.btn_send).performClick();

        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(home.getString(R.string.networkError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
