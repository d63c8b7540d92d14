/*
 * Shows a splash screen and decides how to reach the main screen. If a shop is already stored, the
 * main screen opens at once. Otherwise the update service is started once and a receiver waits for
 * its broadcast result. On success or failure the receiver shows a toast, hides the progress bar
 * and opens the main screen. That screen opens no sooner than three seconds after the request
 * began. startTime also serves as the "request started" flag: zero means the service has not been
 * started by this activity instance.
 */
package com.ib.xmlshop.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.services.InsertService;

public class SplashActivity extends AppCompatActivity {
    private Activity splashActivity;
    private ProgressBar splashProgressBar;
    /**
     * A new receiver is assigned here on every onResume, but only the instance passed to
     * registerReceiver gets the result, and it unregisters itself on delivery.
     */
    private BroadcastReceiver updateDbBroadcastReciever;
    /**
     * Elapsed-realtime moment the update request started. It stays 0 until then, so later onResume
     * calls do not start a second request.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashActivity = this;
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getWindow() != null) getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        //ProgressBar виден до окончания операции. В любом исходе - запуск основного экрана.
        splashProgressBar = findViewById(R.id.splash_progressBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Оповещение об окончании обработки запроса и получении данных с сервера
        updateDbBroadcastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One result is handled, by the receiver that was registered for it.
                unregisterReceiver(this);
                // Only the exact success constant counts as success; any other result string takes
                // the failure branch.
                String result = intent.getStringExtra("com.mainapp.halyalmeat_SERVICE_TAG_RESULT");
                if (result.equals("com.mainapp.halyalmeat_SERVICE_RESULT_SUCCESS"))
                {
                    Toast.makeText(context, R.string.toast_update_success, Toast.LENGTH_SHORT).show();
                    splashProgressBar.setVisibility(View.GONE);
                }
                else
                {
                    Toast.makeText(context, R.string.toast_update_fail, Toast.LENGTH_SHORT).show();
                    splashProgressBar.setVisibility(View.GONE);
                }
                //Выставляем задержку для запуска активити.
                long loadTime = SystemClock.elapsedRealtime() - startTime;
                // Pads the splash to at least 3000 ms in total: a load of 1200 ms waits 1800 ms
                // more, and a load of 4500 ms waits 0.
                long waitTime = loadTime > 3000L ? 0L : 3000L - loadTime;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Tagged with the same "initiator" extra as the direct path below, so both
                        // routes start MainActivity identically.
                        Intent mainActicityIntent = new Intent(SplashActivity.this, com.ib.xmlshop.activities.MainActivity.class);
                        mainActicityIntent.putExtra("initiator", "splash");
                        startActivity(mainActicityIntent);
                        // Finishing removes the splash from the back stack, so Back from the main
                        // screen does not return here.
                        splashActivity.finish();
                    }
                }, waitTime);
            }
        };
        // A stored shop skips both the network update and the minimum splash delay.
        if (CommonDataRepository.getShopFromDataBase() != null) {
            Intent mainActicityIntent = new Intent(this, MainActivity.class);
            mainActicityIntent.putExtra("initiator", "splash");
            startActivity(mainActicityIntent);
            splashActivity.finish();
        }
        else if (startTime == 0L)
        {
            // Once per splash: on a return to it, the update already started is waited for.
            // Taken before the service starts, so the measured load time covers the whole request.
            startTime = SystemClock.elapsedRealtime();
            IntentFilter updateDbIntentFilter = new IntentFilter("com.mainapp.halyalmeat_SERVICE_UPDATE");
            registerReceiver(updateDbBroadcastReciever, updateDbIntentFilter);
            startService(InsertService.createUpdateIntent(this));
        }
    }
}
