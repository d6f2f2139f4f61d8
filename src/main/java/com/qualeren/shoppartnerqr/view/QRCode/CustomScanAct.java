/*
 * A fragment that scans barcodes continuously with the camera and passes each decoded text to
 * Scancoml.authWriteOff, giving itself as the CustomScanView callback. Scanning pauses as soon as
 * a code is read, so that one code is not submitted over and over. It starts again when resumeScan
 * is called or when the user dismisses the dialog from showDialog. The lifecycle methods pause and
 * resume the scanner view. The title-bar button opens a dialog for typing an ID, and its OK button
 * only shows the typed text in a toast.
 */
package com.qualeren.shoppartnerqr.view.QRCode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualeren.shoppartnerqr.HomeActivity;
import com.qualeren.shoppartnerqr.R;
import com.qualeren.shoppartnerqr.presenter.Scancoml;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

public class CustomScanAct extends Fragment implements View.OnClickListener,CustomScanView {
    DecoratedBarcodeView mDBV;
    Button swichLight;
    private RelativeLayout qrcode_title;
    private RelativeLayout abs_title_button2;   //手動輸入ID Button
    private boolean isLightOn = false;
    private LayoutInflater inflater;            //dialog布局載入
    static HomeActivity mMainActivity;

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera while the fragment is not in the foreground.
        mDBV.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDBV.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses again as the fragment is destroyed, so the camera is not left running.
        mDBV.pause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("page","QRcodeFragment onAttach");
        // Throws ClassCastException if the hosting activity is not a HomeActivity.
        mMainActivity = (HomeActivity)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mMainActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("page","QRcodeFragment onCreateView");
        return inflater.inflate(R.layout.act_customscan,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        qrcode_title = getView().findViewById(R.id.qrcode_title);
        abs_title_button2 = qrcode_title.findViewById(R.id.abs_title_button2);
        abs_title_button2.setOnClickListener(this);
        mDBV = getView().findViewById(R.id.dbv_custom);
        // Starts the camera preview once the view exists, because mDBV is only looked up here.
        mDBV.resume();

        mDBV.getBarcodeView().decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Pausing first stops the continuous decoder from reporting the same code on later
                // frames while the request is handled. Only resumeScan or the dialog button starts
                // it again.
                mDBV.pause();
                //該QR碼的內容(ID)
                new Scancoml(getContext(), CustomScanAct.this).authWriteOff(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });

        // Kept for onClick, which inflates the manual-entry dialog layout with it.
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Shows a message that back presses and outside taps cannot dismiss. Its only button resumes
     * scanning, so the scanner stays paused until the user taps it.
     */
    public void showDialog(String result){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(result).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDBV.resume();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.abs_title_button2:
                // Inflated with a null parent because the dialog supplies the container through
                // setView.
                final View view = inflater.inflate(R.layout.qrcode_id,null);
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setTitle(getContext().getString(R.string.qr_id)).setCancelable(false)
                        .setNegativeButton("cancel",null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Looked up in the inflated dialog view, not in the fragment
                                // layout, because the field belongs to qrcode_id.
                                EditText editText= view.findViewById(R.id.edt_qrid);
                                Toast.makeText(getContext(),editText.getText().toString(),Toast.LENGTH_SHORT).show();
                            }
                        }).setView(view).show();
                break;
        }
    }

    /**
     * Restarts the camera decoder that barcodeResult paused, so the next code can be read.
     */
    @Override
    public void resumeScan() {
        mDBV.resume();
    }
}
