package com.qualeren.shoppartnerqr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Launch gate that moves on to SplashScreen only when there is a connected active network.
 */
public class InternetChecker extends AppCompatActivity {

    // super 會給你一個 savedInstanceState ,這是給你 重新活化的 顯示用 , 所以 請一定要加
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("page", "InternetChecker");
        DoInternetCheckerAuto();
    }

    // 自動先檢查網路是否連線 有的話 跳到 SplashScreen
    private void DoInternetCheckerAuto() {
        DoInternetChecker();
    }

    private void DoInternetChecker() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if(ni != null && ni.isConnected()){
            // finish() takes this checker off the back stack, so Back from the splash does not
            // return here.
            Intent intent = new Intent(InternetChecker.this, SplashScreen.class);
            startActivity(intent);
            finish();
        }
        else {
            // Shown when there is no active network, or it is not connected. The dialog cannot be
            // cancelled, so its button, which closes the activity, is the only way out.
            new AlertDialog.Builder(this)
                    .setMessage("需要網路連線,請開啟")
                    .setTitle("Oops!")
                    .setCancelable(false)
                    .setPositiveButton("確定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    InternetChecker.this.finish();
                                }
                            }).show();
        }
    }

}
