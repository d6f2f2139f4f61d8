/*
 * Contract for storing a launch count and a login token in app preferences.
 */
package com.qualeren.shoppartnerqr.presenter;

public interface Preferencespresenter {
    void firstStart();
    void everyStart();
    int getCount();
    void setCount(int count);
    String getToken();
    void setToken(String token);
}
