package com.qualeren.shoppartnerqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.qualeren.shoppartnerqr.presenter.Preferencescoml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The launch gate and the splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void withNetworkTheGateStartsTheSplashAndFinishes() {
        InternetChecker gate = Robolectric.buildActivity(InternetChecker.class).setup().get();
        assertEquals(SplashScreen.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void withoutAConnectedNetworkTheGateShowsOopsAndItsButtonFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo notConnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        for (NetworkInfo active : new NetworkInfo[]{null, notConnected}) {
            shadowOf(cm).setActiveNetworkInfo(active);
            InternetChecker gate = Robolectric.buildActivity(InternetChecker.class).setup().get();

            AlertDialog oops = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Oops!", ((TextView) oops.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals("需要網路連線,請開啟", ((TextView) oops.findViewById(android.R.id.message)).getText().toString());
            assertEquals("確定", oops.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertFalse(gate.isFinishing());
            oops.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(gate.isFinishing());
        }
    }

    @Test
    public void theSplashCountsLaunchesAddsTheShortcutOnceThenStartsLogin() throws Exception {
        SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(first.findViewById(R.id.layout_all).getBackground());
        assertNull(shadowOf(first).peekNextStartedActivity());
        Preferencescoml preferences = new Preferencescoml(first);
        assertEquals(1, preferences.getCount());
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(first.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(first.getResources().getResourceName(R.mipmap.ic_launcher), icon.resourceName);

        StandIn.await(first::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(2, preferences.getCount());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void leavingTheSplashHoldsLoginUntilTheUserIsBack() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.pause().stop();
        assertFalse(StandIn.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null, 3500));

        splash.restart().resume();
        StandIn.await(splash.get()::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
