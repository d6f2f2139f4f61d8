/*
 * A fragment where the user types a serial number and sends it to Scancoml.authWriteOff, the same
 * call the camera scanner makes with a decoded code. It implements CustomScanView so it can be
 * passed to Scancoml as the view. Its resumeScan does nothing because there is no scanner to
 * restart. Views are looked up in onActivityCreated, after onCreateView has inflated the layout,
 * and the send button is handled in onClick.
 */
package com.qualeren.shoppartnerqr.view.Serial_number;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualeren.shoppartnerqr.HomeActivity;
import com.qualeren.shoppartnerqr.R;
import com.qualeren.shoppartnerqr.presenter.Scancoml;
import com.qualeren.shoppartnerqr.view.QRCode.CustomScanView;

public class SerialNumFragment extends Fragment implements View.OnClickListener,CustomScanView {
    private EditText edt_serialNumber;
    private Button btn_send;

    /**
     * Static, so it refers to the last attached activity, shared by every instance; cleared on
     * detach, so it does not keep a destroyed activity.
     */
    static HomeActivity mMainActivity;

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
        return inflater.inflate(R.layout.serialnum_layout,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        edt_serialNumber= getView().findViewById(R.id.edt_serialNumber);
        btn_send= getView().findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send:
                // TextUtils.isEmpty only rejects a zero-length string, so input made of spaces is
                // still sent.
                if(TextUtils.isEmpty(edt_serialNumber.getText().toString())){
                    Toast.makeText(getContext(),"請填入序號",Toast.LENGTH_SHORT).show();
                }else {
                    // A new presenter is created for each send, with this fragment as its callback
                    // target.
                    new Scancoml(getContext(), this).authWriteOff(edt_serialNumber.getText().toString());
                }
                break;
        }
    }

    /**
     * Left empty because there is no camera to restart; the input field keeps its text.
     */
    @Override
    public void resumeScan() {

    }
}
