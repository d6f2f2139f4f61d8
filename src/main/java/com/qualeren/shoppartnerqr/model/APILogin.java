/*
 * Sends the store id, account, password and method from a map to the login endpoint and reports
 * the outcome to a LoginPresenter. StartApi runs a background task that posts the form, parses
 * code and message from the JSON reply, and saves the returned token through Preferencescoml when
 * the code is "1". onPostExecute then runs on the main thread and calls auth_access on success, or
 * shows a toast and calls auth_fails. Network and parse failures set the shared error flag and
 * show the localized network-error text, while any other code shows the server's own message.
 */
package com.qualeren.shoppartnerqr.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.qualeren.shoppartnerqr.R;
import com.qualeren.shoppartnerqr.presenter.LoginPresenter;
import com.qualeren.shoppartnerqr.presenter.Preferencescoml;
import com.qualeren.shoppartnerqr.util.Config;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class APILogin {
    private String TAG = "APILogin";
    private Context context;
    /**
     * Must hold the keys store_id, account, password and Method. StartApi reads this map and
     * login, so only an instance built with the three-argument constructor can run it.
     */
    private HashMap<String, String> auth_user;
    private LoginPresenter login;
    /**
     * Set by the worker thread and read in onPostExecute. It is never cleared, so one failure
     * marks every later StartApi on this instance as a network error.
     */
    private boolean error = false;

    public APILogin(Context context) {
        this.context = context;
    }

    public APILogin(Context context, HashMap<String, String> auth_user, LoginPresenter login) {
        this.context = context;
        this.auth_user = auth_user;
        this.login = login;
    }

    public void StartApi() {
        new login_api().execute();
    }

    /*Login 驗證接口 */
    private class login_api extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();
        /**
         * Both start empty. onPostExecute tests error before Code, so a blank Code is only
         * compared when parsing set it.
         */
        private String Code = "";//代碼
        private String Message = "";//訊息

        @Override
        protected String doInBackground(String... strings) {
            myApiLogin();
            return null;
        }

        private void myApiLogin() {
            //Set the API URL
            String url = Config.LoginApiURL;
            String HASH = "YOUR_HASH_KEY";
            String store_id = auth_user.get("store_id");
            String account = auth_user.get("account");
            String password = auth_user.get("password");
            String Method = auth_user.get("Method");

            //Build the request body with parameters
            RequestBody formBody = new FormBody.Builder()
                    .add("store_id", store_id)
                    .add("account", account)
                    .add("password", password)
                    .add("HASH", HASH)
                    .add("Method", Method)
                    .build();

            //Build the request with the url and body
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(formBody);
            Request request = builder.build();

            try {
                // execute blocks, which is why this runs in doInBackground. An IOException from
                // the call or from reading the body sets error and skips parsing.
                Response response = client.newCall(request).execute();
                JsonParser_Login(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            }
        }

        private void JsonParser_Login(String JsonResult) {
            // The response carries the session token, so its body is not logged
            Log.e("Api_result", "AddData received");
            try {
                JSONObject result = new JSONObject(JsonResult);
                // getString throws if code or message is missing, or if the token is missing on
                // code "1"; a rejection needs no token, so its message reaches the user.
                Code = result.getString("code");
                Message = result.getString("message");

                // The token is read and stored only on code "1". TokenValidCheck and
                // CouponCancellation later read it from preferences.
                if (Code.equals("1")) {
                    Preferencescoml userprefernces = new Preferencescoml(context);
                    userprefernces.setToken(result.getString("token"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                error = true;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // error is tested before Code. A reply with code "1" and a message but no token has
            // already set Code to "1" when getString("token") throws, so this order makes it a
            // failure rather than a login without a stored token.
            if (error) {
                Toast.makeText(context, context.getString(R.string.networkError), Toast.LENGTH_SHORT).show();
                Auth_Fail();
            } else if (Code.equals("1")) {
                Auth_Success();
            } else {
                // For example, a reply with code "0" and a message shows that message in a toast
                // and then calls auth_fails.
                Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                Auth_Fail();
            }
        }
    }

    private void Auth_Success() {
        login.auth_access();
    }

    private void Auth_Fail() {
        login.auth_fails();
    }
}
