package com.qualeren.shoppartnerqr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the phone does: the launcher's InternetChecker first, then each activity that
 * the showing one asks for, until none is asked for. Run with: mvn test -Dtest=Launcher
 * (add -Dshoppartnerqr.login=STORE_ID,ACCOUNT,PASSWORD to type a login on the login screen).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity showing = Robolectric.buildActivity(InternetChecker.class).setup().get();
        System.out.println("Screen: InternetChecker");
        String login = System.getProperty("shoppartnerqr.login");
        Intent next;
        while ((next = nextStarted(showing)) != null) {
            if (next.getComponent() == null) {
                System.out.println("System: " + next.getAction());
                continue;
            }
            showing = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen: " + showing.getClass().getSimpleName());
            if (showing instanceof Login && login != null) {
                String[] fields = login.split(",", 3);
                LoginTest.submit((Login) showing, fields[0], fields[1], fields[2]);
                login = null;
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Waits as the phone does, up to 5 s of real time, for the showing activity to start another. */
    private static Intent nextStarted(Activity showing) throws InterruptedException {
        StandIn.waitFor(() -> shadowOf(showing).peekNextStartedActivity() != null, 5000);
        return shadowOf(showing).getNextStartedActivity();
    }
}
