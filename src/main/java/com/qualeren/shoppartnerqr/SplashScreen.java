/*
 * Shows a splash, either a video or a background image with a timed wait, as chosen by
 * Config.sSplashVideo, and then starts Login and finishes itself. onCreate counts launches in
 * preferences through Preferencespresenter and, on the first launch, may ask for a home-screen
 * shortcut. onResume starts the splash only when mIsSplashDisplaying is false. mLeaveApk is
 * volatile because the UI thread writes it and the waiting thread reads it. mIsDataLoading decides
 * whether the end of the splash goes to Login or to the loading view.
 */
package com.qualeren.shoppartnerqr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.qualeren.shoppartnerqr.presenter.Preferencescoml;
import com.qualeren.shoppartnerqr.presenter.Preferencespresenter;
import com.qualeren.shoppartnerqr.util.Config;

/**
 * 功能描述：歡迎畫面，時間到的時候，進入 Login
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * 歡迎畫面每次等待的間隔
     */
    private static final int TIME_WAIT = 100; // ms
    private LinearLayout layout_all;
    /**
     * 歡迎畫面影像
     */
    private ImageView mImageView;
    /**
     * 歡迎畫面的影片
     */
    private VideoView mVideoView;

    /**
     * 載入資料的畫面（顯示轉圈圈）
     */
    private View mLoadingView;

    /**
     * 等待指定時間的執行緒
     */
    private Thread mSplashThread;

    /**
     * 歡迎畫面結束後要進入的 Login
     */
    private Intent mIntentLogin;

    /**
     * 判斷歡迎畫面還在播放嗎？
     */
    private boolean mIsSplashDisplaying;

    /**
     * 判斷是否正在下載資料
     */
    private boolean mIsDataLoading;

    /**
     * 判斷是否離開這個 APK
     */
    private volatile boolean mLeaveApk;

    /**
     * 判斷此為使用者第一次進入 APP
     */
    private boolean firstStartApp = false;

    /**
     * SharedPreferences 的改變
     */
    private Preferencespresenter preferencespresenter;

    /**
     * Created in onCreate on the UI thread, so any Runnable posted to it from the timer thread
     * runs on the UI thread.
     */
    private Handler mUiHandler;

    public SplashScreen() {
        mIsSplashDisplaying = false;
        mIsDataLoading = false;
        mLeaveApk = false;
    }

    // super 會給你一個 savedInstanceState ,這是給你 重新活化的 顯示用 , 所以 請一定要加
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashscreen);
        Log.e("page", "SplashScreen");

        /* findViewById loading view */
        layout_all = findViewById(R.id.layout_all);
        mVideoView = findViewById(R.id.splash_video);
        mImageView = findViewById(R.id.splash_image);
        mLoadingView = findViewById(R.id.loading_view);

        /* 歡迎畫面結束後要進入的 Login */
        preferencespresenter = new Preferencescoml(this);
        mIntentLogin = new Intent();
        mIntentLogin.setClass(this, Login.class);
        mUiHandler = new Handler();

        checkpres();
    }

    /**
     * Reads the stored count before everyStart, so a count of 0 marks the first launch. A first
     * run sees 0, calls firstStart and stores 1; the next run sees 1 and stores 2. The method
     * always returns true, and onCreate ignores the result.
     */
    private boolean checkpres() {
        int count = preferencespresenter.getCount();
        preferencespresenter.everyStart();
        if (count == 0) {
            preferencespresenter.firstStart();
            // The shortcut is requested only on the first launch, and only when this config string
            // equals "1".
            if ("1".equals(Config.INSTALL_SHORTCUT)) {
                addShortcut(this);
            }
            firstStartApp = true;
        }
        preferencespresenter.setCount(++count);
        return true;
    }

    private void addShortcut(Context cx) {
        //Adding shortcut for the app on Home screen
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        Intent shortcutIntent = cx.getPackageManager()
                .getLaunchIntentForPackage(cx.getPackageName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        String label = null;
        // If the label lookup throws, the exception is dropped and label stays null, so the
        // broadcast carries a null name.
        try {
            PackageManager pm = cx.getPackageManager();
            label = pm.getApplicationLabel(
                    pm.getApplicationInfo(cx.getPackageName(),
                            PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);

        // Setting the "duplicate" extra to false asks the launcher not to add a second shortcut
        // when one already exists.
        shortcut.putExtra("duplicate", false);
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                cx, R.mipmap.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        cx.sendBroadcast(shortcut);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the splash starts, so a stop flag left over from an earlier onStop does
        // not end this resume's wait at once.
        mLeaveApk = false;
        // A splash that is still running, such as a video in mid-play, is not started a second
        // time.
        if (!mIsSplashDisplaying) {
            if (Config.sSplashVideo)
                playSplashVideo();
            else
                displaySplashImage();
        }
    }

    /**
     * Back or Home: the timer thread ends without starting Login; onResume starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLeaveApk = true;
    }

    /**
     * 播放歡迎影片
     */
    private void playSplashVideo() {
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mIsSplashDisplaying = false;
                if (!mIsDataLoading) {
                    startActivity(mIntentLogin);
                    finish();
                } else {
                    // While data is still loading, the loading view replaces the video and the
                    // activity stays open instead of moving to Login.
                    mLoadingView.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                }
            }
        });

        // Set before start, so an onResume that arrives before completion skips starting another
        // video.
        mIsSplashDisplaying = true;
        mVideoView.start();
    }

    /**
     * 顯示歡迎圖片
     */
    private void displaySplashImage() {
        layout_all.setBackgroundResource(R.mipmap.splash);

        mSplashThread = new Thread() {
            @Override
            public void run() {
                int waited = 0;
                try {
                    // Waits in TIME_WAIT steps for at most Config.sSplashTime; the short steps let
                    // mLeaveApk end the wait within one step.
                    while (!mLeaveApk && waited < Config.sSplashTime) {
                        sleep(SplashScreen.TIME_WAIT);
                        // With Config.sSplashTime at 3000, this loop sleeps 30 times. At 250,
                        // waited goes 100, 200, 300, so the wait rounds up to the next TIME_WAIT
                        // step.
                        waited += SplashScreen.TIME_WAIT;
                    }
                } catch (InterruptedException e) {
                } finally {
                    // An interrupt also lands here and goes on to Login early; only mLeaveApk
                    // stops the move to Login and finish(), and the next onResume starts again.
                    mIsSplashDisplaying = false;
                    if (!mLeaveApk) {
                        if (!mIsDataLoading) {
                            startActivity(mIntentLogin);
                            finish();
                        } else {
                            // Posts to the UI thread through mUiHandler instead of starting Login
                            // while data loads; the posted Runnable has an empty body.
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                }
            }
        };
        // Set before the thread starts, so onResume will not start a second timer while this one
        // runs.
        mIsSplashDisplaying = true;
        mSplashThread.start();
    }
}
