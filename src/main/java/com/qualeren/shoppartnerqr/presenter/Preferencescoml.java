/*
 * Stores a launch count and the login token in two private SharedPreferences files, each named
 * after its single key. firstStart and everyStart do nothing. Each call opens its file again from
 * the context. Writes use commit, which saves synchronously, so a token set on APILogin's worker
 * thread is saved before onPostExecute runs.
 */
package com.qualeren.shoppartnerqr.presenter;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferencescoml implements Preferencespresenter {

    private Context context;

    public Preferencescoml(Context context) {
        this.context = context;
    }

    @Override
    public void firstStart() {

    }

    @Override
    public void everyStart() {

    }

    @Override
    public int getCount() {
        SharedPreferences preferences = context.getSharedPreferences("count", context.MODE_PRIVATE);
        // Returns 0 until setCount has been called.
        return preferences.getInt("count", 0);
    }

    @Override
    public void setCount(int count) {
        SharedPreferences preferences = context.getSharedPreferences("count", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("count", count);
        editor.commit();
    }

    @Override
    public String getToken() {
        SharedPreferences preferences = context.getSharedPreferences("token", context.MODE_PRIVATE);
        return preferences.getString("token", "");
    }

    @Override
    public void setToken(String token) {
        SharedPreferences preferences = context.getSharedPreferences("token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.commit();
    }
}
