package com.qualeren.shoppartnerqr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.qualeren.shoppartnerqr.presenter.Preferencescoml;
import com.qualeren.shoppartnerqr.view.History.HistoryFragment;
import com.qualeren.shoppartnerqr.view.Serial_number.SerialNumFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Home, opened by a login to the stand-in, and its pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandIn {
    private HomeActivity home;

    @Before
    public void logIn() throws Exception {
        Login login = openLogin();
        LoginTest.submit(login, "S001", "shop01", "pass01");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    private Fragment page() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the message dialog that Scancoml shows once the stand-in has answered. */
    private static AlertDialog messageAfter(AlertDialog previous) throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void homeShowsTwoTabsWithIconsAndBackClearsTheToken() {
        ShadowTabHost tabs = Shadow.extract((FragmentTabHost) home.findViewById(android.R.id.tabhost));
        String[] order = {"one", "two"};
        int[] icons = {R.drawable.icon01, R.drawable.icon02};
        for (int i = 0; i < 2; i++) {
            ShadowTabHost.ShadowTabSpec tab = Shadow.extract(tabs.getSpecByTag(order[i]));
            ImageView icon = tab.getIndicatorAsView().findViewById(R.id.img_icon);
            assertEquals(icons[i], ((ShadowDrawable) Shadow.extract(icon.getDrawable())).getCreatedFromResId());
        }
        assertNull(tabs.getSpecByTag("three"));

        home.onBackPressed();
        assertEquals("", new Preferencescoml(home).getToken());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aScannedQrCodeIsCancelledOnceAndOkResumesTheScanner() throws Exception {
        BarcodeView scanner = ((DecoratedBarcodeView) page().getView().findViewById(R.id.dbv_custom)).getBarcodeView();
        Field registered = BarcodeView.class.getDeclaredField("callback");
        registered.setAccessible(true);
        BarcodeCallback callback = (BarcodeCallback) registered.get(scanner);

        int pauses = cameraLogs("pause()");
        callback.barcodeResult(scanned("QR0001"));
        assertEquals(pauses + 1, cameraLogs("pause()"));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        AlertDialog message = messageAfter(null);
        assertEquals("核銷成功: QR0001", shadowOf(message).getMessage().toString());
        assertFalse(wait.isShowing());
        int resumes = cameraLogs("resume()");
        message.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(resumes + 1, cameraLogs("resume()"));

        callback.barcodeResult(scanned("QR0001"));
        assertEquals("此序號已核銷: QR0001", shadowOf(messageAfter(message)).getMessage().toString());
    }

    @Test
    public void theTitleButtonAsksForAnIdAndShowsIt() {
        page().getView().findViewById(R.id.abs_title_button2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.qr_id), shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.edt_qrid)).setText("A123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("A123", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTypedSerialNumberIsCancelledAndAnEmptyOneIsNotSent() throws Exception {
        home.setchangeTab(1);
        ShadowLooper.idleMainLooper();
        assertEquals(SerialNumFragment.class, page().getClass());
        EditText serial = page().getView().findViewById(R.id.edt_serialNumber);

        serial.setText("SN0001");
        page().getView().findViewById(R.id.btn_send).performClick();
        assertEquals("核銷成功: SN0001", shadowOf(messageAfter(null)).getMessage().toString());

        int dialogs = ShadowDialog.getShownDialogs().size();
        serial.setText("");
        page().getView().findViewById(R.id.btn_send).performClick();
        assertEquals("請填入序號", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theHistoryPageLoadsWithItsSettingsAndBackWalksItsHistory() {
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new HistoryFragment()).commitNow();
        VideoEnabledWebView page = page().getView().findViewById(R.id.webView);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getDomStorageEnabled());
        ShadowWebView web = Shadow.extract(page);
        assertNotNull(web.getLastLoadedUrl());

        assertTrue(HistoryFragment.back());
        web.setCanGoBack(true);
        assertFalse(HistoryFragment.back());
        assertEquals(1, web.getGoBackInvocations());
    }

    private static int cameraLogs(String message) {
        return (int) ShadowLog.getLogsForTag("CameraPreview").stream().filter(log -> log.msg.equals(message)).count();
    }

    /** The camera's stand-in: a QR code made by zxing core, decoded as the scanner would. */
    private static BarcodeResult scanned(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        int[] pixels = new int[120 * 120];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 120, i / 120) ? 0xFF000000 : 0xFFFFFFFF;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(120, 120, pixels)));
        return new BarcodeResult(new QRCodeReader().decode(image), null);
    }
}
