/*
 * Holds app-wide constants: a server base URL that the shoppartnerqr.domain system property can
 * override, endpoint URLs built by appending paths to it, and splash settings.
 */
package com.qualeren.shoppartnerqr.util;

public class Config {
    // server_url
    public static final String Domain = System.getProperty("shoppartnerqr.domain", "https://qr-vendor.example/");
    /**
     * Built once when the class initialises, so the property must be set before Config is first
     * used.
     */
    public static final String LoginApiURL = Domain+"activityapp/login";//帳密登入
    public static final String CouponURL = Domain+"activityapp/activityCancellation";//輸入兌換碼核銷
    public static final String TokenValidURL = Domain+"activityapp/tokenValidCheck";//檢查Token驗證
    public static final String INSTALL_SHORTCUT = "1";
    public static boolean sSplashVideo = false;    //有無Splash影片

    public static final int sSplashTime = 3000;

}
