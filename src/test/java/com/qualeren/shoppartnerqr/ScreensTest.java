package com.qualeren.shoppartnerqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import com.qualeren.shoppartnerqr.view.QRCode.CustomScanAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen opens with the resources it looks up. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void eachScreenOpensWithItsResources() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(3, ((Spinner) login.findViewById(R.id.spinner_id)).getAdapter().getCount());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment scanner = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(CustomScanAct.class, scanner.getClass());
        assertNotNull(scanner.getView().findViewById(R.id.dbv_custom));
    }
}
