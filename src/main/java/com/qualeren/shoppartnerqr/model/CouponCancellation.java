/*
 * Sends a scanned serial number with the stored login token to the coupon endpoint and hands the
 * server's verdict to a Scanpresenter. check starts a background task that posts the form and
 * parses code and message from the JSON reply. Then, on the main thread, it calls authSuccess for
 * code "1" or authFails otherwise, passing the server message. A network or parse failure sets the
 * outer error flag and sends the localized network-error text instead.
 */
package com.qualeren.shoppartnerqr.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.qualeren.shoppartnerqr.R;
import com.qualeren.shoppartnerqr.presenter.Preferencescoml;
import com.qualeren.shoppartnerqr.presenter.Scanpresenter;
import com.qualeren.shoppartnerqr.util.Config;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCancellation {
    private Context context;
    private String serialNumber;
    private Scanpresenter scan;
    /**
     * Written on the worker thread and read in onPostExecute. It is never reset, so after one
     * failure any later check on the same instance also reports the network error.
     */
    private boolean error = false;

    public CouponCancellation(Context context) {
        this.context = context;
    }

    public CouponCancellation(Context context, String serialNumber, Scanpresenter scan) {
        this.context = context;
        this.serialNumber = serialNumber;
        this.scan = scan;
    }

    public void check() {
        new CouponCheck().execute();
    }

    private class CouponCheck extends AsyncTask<String, Void, String> {
        OkHttpClient client = new OkHttpClient();
        /**
         * Both stay null until parsed. If code parses but message throws, error is already set, so
         * onPostExecute returns before reading either field.
         */
        private String code;
        private String message;

        @Override
        protected String doInBackground(String... strings) {
            Validate();
            return null;
        }

        private void Validate() {
            //Set the API URL
            String url = Config.CouponURL;
            String HASH = "YOUR_HASH_KEY";
            // Before any successful login getToken returns an empty string, and that empty token
            // is posted as it is.
            String token = new Preferencescoml(context).getToken();

            //Build the request body with parameters; the serial number goes under issue_code
            RequestBody formBody = new FormBody.Builder()
                    .add("issue_code", serialNumber)
                    .add("token", token)
                    .add("HASH", HASH)
                    .build();

            //Build the request with the url and body
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(formBody);
            Request request = builder.build();

            try {
                // Blocking call made on the AsyncTask worker thread. An IOException here or while
                // reading the body skips parsing and sets error.
                Response response = client.newCall(request).execute();
                JsonParser_Coupon(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            }
        }

        private void JsonParser_Coupon(String JsonResult) {
            Log.e("Api_result", "AddData " + JsonResult);
            try {
                JSONObject result = new JSONObject(JsonResult);
                code = result.getString("code");
                message = result.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                error = true;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (error) {
                authFail(context.getString(R.string.networkError));
                return;
            }

            // Only the exact string "1" counts as success. Every other code, such as "0", goes to
            // authFail with the server's message.
            if (code.equals("1")) {
                authSuccess(message);
            } else {
                authFail(message);
            }
        }
    }

    private void authSuccess(String message) {
        scan.authSuccess(message);
    }

    private void authFail(String message) {
        scan.authFails(message);
    }
}
