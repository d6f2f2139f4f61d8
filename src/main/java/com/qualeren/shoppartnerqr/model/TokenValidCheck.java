/*
 * Asks the server whether the stored token is still valid and reports the answer to a
 * LoginPresenter. StartCheck runs a background task that posts the token from preferences and
 * reads status_code from the JSON reply. Back on the main thread it calls auth_access only when
 * that value equals "1". Any other value, a network failure or an unparseable reply ends in
 * auth_fails, because no separate error flag is kept.
 */
package com.qualeren.shoppartnerqr.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.qualeren.shoppartnerqr.presenter.LoginPresenter;
import com.qualeren.shoppartnerqr.presenter.Preferencescoml;
import com.qualeren.shoppartnerqr.util.Config;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenValidCheck {

    private Context context;
    private LoginPresenter signin;

    public TokenValidCheck(Context context, LoginPresenter signin) {
        this.context = context;
        this.signin = signin;
    }

    /*啟動TOKEN是否有效的驗證通道*/
    public void StartCheck() {
        new Tokencheck().execute();
    }

    /*Token 驗證接口 */
    private class Tokencheck extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();
        /**
         * Starts empty so that if the request throws, or status_code is missing, onPostExecute
         * compares "" with "1" and reports failure.
         */
        private String Code = "";//狀態代碼

        @Override
        protected String doInBackground(String... strings) {
            Validate();
            return null;
        }

        public void Validate() {
            //Set the API URL
            String url = Config.TokenValidURL;
            String HASH = "YOUR_HASH_KEY";
            // getToken returns an empty string before the first successful login, and that empty
            // value is sent as the token.
            String token = new Preferencescoml(context).getToken();

            //Build the request body with parameters
            RequestBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("HASH", HASH)
                    .build();

            //Build the request with the url and body
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(formBody);
            Request request = builder.build();

            try {
                // Blocking call made on the worker thread. An IOException only prints its trace
                // and leaves Code empty.
                Response response = client.newCall(request).execute();
                JsonParser_Validate(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void JsonParser_Validate(String JsonResult) {
            Log.e("Api_result", "AddData " + JsonResult);
            try {
                JSONObject result = new JSONObject(JsonResult);
                Code = result.getString("status_code");//1:有效
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An exact match with "1" is required, so a numeric 1 in the JSON also passes, because
            // getString returns it as "1".
            if (Code.equals("1")) {
                Auth_Success();
            } else {
                Auth_fails();
            }
        }
    }

    private void Auth_Success() {
        signin.auth_access();
    }

    private void Auth_fails() {
        signin.auth_fails();
    }
}
