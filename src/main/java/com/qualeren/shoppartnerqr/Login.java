/*
 * Collects a store id, an account, a password and a type picked in a spinner, and hands them to
 * the Logincoml presenter for sign-in. Each onResume also asks Logincoml to check the token. The
 * Loginview callback auth_user_login opens HomeActivity without finishing this screen, so Login
 * stays below it on the back stack. On Android M and later, onCreate asks for camera permission
 * when it is not yet granted.
 */
package com.qualeren.shoppartnerqr;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.qualeren.shoppartnerqr.presenter.Logincoml;
import com.qualeren.shoppartnerqr.view.Loginview;

import java.util.HashMap;

public class Login extends AppCompatActivity implements View.OnClickListener, Loginview, AdapterView.OnItemSelectedListener {
    private EditText edt_user;
    private EditText edt_password;
    private EditText edt_id;
    private Spinner spinner_id;
    private Button btn_login;
    /**
     * Type sent with the login request. onItemSelected sets it, and it stays "Coupon" until the
     * spinner reports a position.
     */
    private String Method = "Coupon";

    // super 會給你一個 savedInstanceState ,這是給你 重新活化的 顯示用 , 所以 請一定要加
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        Log.e("page", "Login");

        // Runtime permission checks exist only from API 23, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(Login.this, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Login.this, new String[]{Manifest.permission.CAMERA}, 222);
            }
        }

        edt_id = findViewById(R.id.edt_id);
        edt_user = findViewById(R.id.edt_user);
        edt_password = findViewById(R.id.edt_password);
        spinner_id = findViewById(R.id.spinner_id);
        /* 使用 ArrayAdapter 來 設置 Spinner */
        ArrayAdapter<CharSequence> nAdapter = ArrayAdapter.createFromResource(this, R.array.Identity_array,
                android.R.layout.simple_spinner_item);
        nAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_id.setAdapter(nAdapter);
        spinner_id.setOnItemSelectedListener(this);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // token_fail has an empty body, so this call does nothing. check_token then runs on every
        // resume, including when the user comes back from HomeActivity.
        token_fail();
        new Logincoml(Login.this, this).check_token();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /* 初次登入 */
            case R.id.btn_login:
                // is_auth_access returns false only when a field is empty. In that case nothing is
                // sent and the toast asks the user to fill in every field.
                if (!is_auth_access()) {
                    Toast.makeText(Login.this, "有項目未填", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /* 判斷登入 */
    public boolean is_auth_access() {
        // Becomes true once the request is handed to check_signin, so true means the fields were
        // filled, not that sign-in succeeded.
        boolean enter = false;
        /* 取出edittext中的資料 */
        String store_id = edt_id.getText().toString();
        String account = edt_user.getText().toString();
        String password = edt_password.getText().toString();

        // TextUtils.isEmpty tests for null or zero length, so a field holding only spaces counts
        // as filled. For example, store id "A" with account "" gives false.
        if (!TextUtils.isEmpty(store_id) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            /*  HashMap key 為參數名 value 為從介面中取得的 值  */
            HashMap<String, String> auth_user = new HashMap<String, String>();

            auth_user.put("store_id", store_id);
            auth_user.put("account", account);
            auth_user.put("password", password);
            /* Method 為 隨身券內容 & 報名內容 */
            auth_user.put("Method", Method);
            enter = true;
            /* 將 Context 與 hashmap 丟進 Logincoml 做登入檢查 */
            new Logincoml(Login.this, this, auth_user).check_signin();
        }
        return enter;
    }

    /* 確認登入後 做什麼事         */
    @Override
    public void auth_user_login() {
        Intent it = new Intent();
        it.setClass(Login.this, HomeActivity.class);
        startActivity(it);
    }


    @Override
    public void token_fail() {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Maps the spinner row to the request type: 0 gives Coupon, 1 gives Event and 2 gives
        // Course. Any other position falls back to Coupon, so any row past the third in
        // R.array.Identity_array also sends Coupon.
        switch (position) {
            case 0:
                Method = "Coupon";
                break;
            case 1:
                Method = "Event";
                break;
            case 2:
                Method = "Course";
                break;
            default:
                Method = "Coupon";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
