/*
 * Downloads the shop's XML catalog on the IntentService worker thread and checks that it parses as
 * a YmlCatalog. On success it records the time, starts follow-up services or broadcasts the result
 * to the caller named by the request tag. Every run that gets past the Wi-Fi check reschedules
 * itself through AlarmManager: hourly after success, every fifteen minutes after any exception.
 * The static alarm helpers and the existence check all build the same service intent with request
 * code 0, so they all address one shared PendingIntent.
 */
package com.ib.xmlshop.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.ib.xmlshop.R;
import com.ib.xmlshop.data.xml_model.YmlCatalog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import org.simpleframework.xml.core.Persister;

import timber.log.Timber;

public class XmlService extends IntentService {

    /**
     * Assigned at the start of every onHandleIntent call and null until the first intent is
     * handled.
     */
    SharedPreferences sharedPreferences;

    /**
     * Repeat period after a successful download, and also the delay before the first repeat.
     */
    private static final long UPDATE_INTERVAL_NORMAL = AlarmManager.INTERVAL_HOUR; // 1 час
    private static final long UPDATE_INTERVAL_FAIL = AlarmManager.INTERVAL_FIFTEEN_MINUTES; // 15 минут

    public XmlService() {
        super("XmlService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sharedPreferences = getSharedPreferences("com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
        // The tag chooses the reply path: the background tag set by the alarm helpers leads to the
        // notification service, and any other value becomes the action of the result broadcast.
        String updateDatabaseTag = intent.getStringExtra("com.mainapp.halyalmeat_updateDatabaseTag");
        boolean updateByWiFi = sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_wifi", false);
        // фоновое обновление только по Wi-Fi, если так задано в настройках
        if (updateDatabaseTag!=null&&updateDatabaseTag.equals("com.mainapp.halyalmeat_backgroundUpdate")){
            if (updateByWiFi) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A null or disconnected network does not stop the run. Only a connected non-Wi-Fi
                // network ends it early, and then no alarm is touched, so the existing repeating
                // schedule stays as it was.
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        return;
                    }
                }
            }
        }
        try {
            URL url = new URL(getString(R.string.shop_url));
            URLConnection urlConnection = url.openConnection();
            // Ten seconds, in milliseconds, to establish the connection.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(false);
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();


            try {
                // Strict mode is off, so feed elements that YmlCatalog does not map are ignored
                // instead of failing. Any other parse error throws and takes the failure path.
                new Persister().read(YmlCatalog.class, inputStream, false);
            } finally {
                inputStream.close();
            }

            // Written only after the parse succeeded, as epoch milliseconds.
            sharedPreferences.edit().putLong("com.mainapp.halyalmeat_preference_last_update_date", new Date().getTime()).apply();
            startService(new Intent(this, CategoriesService.class));
            // Runs started by the alarms notify through NotifService, while requests from a screen
            // get a broadcast instead.
            if ("com.mainapp.halyalmeat_backgroundUpdate".equals(updateDatabaseTag)) {
                startService(new Intent(this, NotifService.class));
            } else {
                Intent updateResultIntent = new Intent(updateDatabaseTag);
                updateResultIntent.putExtra("com.mainapp.halyalmeat_result", "com.mainapp.halyalmeat_success");
                // The reply carries the activity tag, so a receiver can tell it apart from a
                // background request.
                updateResultIntent.putExtra("com.mainapp.halyalmeat_updateDatabaseTag", "com.mainapp.halyalmeat_activityUpdate");
                sendBroadcast(updateResultIntent);
            }
            // Replaces any fifteen-minute retry schedule with the hourly one, because both helpers
            // use the same PendingIntent.
            setNormalAlarm(this);

        } catch (Exception e) {
            Timber.e(e);
            Intent failedUpdateResultIntent = new Intent(updateDatabaseTag);
            failedUpdateResultIntent.putExtra("com.mainapp.halyalmeat_result", "com.mainapp.halyalmeat_fail");
            sendBroadcast(failedUpdateResultIntent);
            // Example: a timeout at elapsed time T schedules the next run near T plus 15 minutes,
            // repeating every 15 minutes until a success switches back to hourly.
            setFailAlarm(this);
        }
    }


    /**
     * FLAG_NO_CREATE returns null instead of creating a PendingIntent. Extras are not part of
     * intent matching, so this bare intent finds the one built by the alarm helpers.
     */
    public static boolean updateAlarmIsExist(Context context) {
        Intent intent = createNewIntent(context);
        PendingIntent alarmUp = PendingIntent.getService(
                context, 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        return (alarmUp != null);
    }

    public static void setNormalAlarm(Context context) {
        Intent intent = createNewIntent(context);
        // Marks alarm-started runs as background updates, which enables the Wi-Fi-only check.
        intent.putExtra("com.mainapp.halyalmeat_updateDatabaseTag", "com.mainapp.halyalmeat_backgroundUpdate");
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and replaces its extras.
        // Setting an alarm with the same PendingIntent replaces the earlier schedule.
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot, including sleep, but does not wake the device. The
        // inexact repeat lets the system batch runs.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + UPDATE_INTERVAL_NORMAL,
                UPDATE_INTERVAL_NORMAL, pendingIntent);
    }

    public static void setFailAlarm(Context context) {
        Intent intent = createNewIntent(context);
        intent.putExtra("com.mainapp.halyalmeat_updateDatabaseTag", "com.mainapp.halyalmeat_backgroundUpdate");
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Same schedule as setNormalAlarm but with the fifteen-minute period.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + UPDATE_INTERVAL_FAIL,
                UPDATE_INTERVAL_FAIL, pendingIntent);
    }

    /**
     * Shared by both alarm helpers and the existence check, so all of them match the same service
     * component.
     */
    public static Intent createNewIntent(Context context) {
        return new Intent(context, XmlService.class);
    }
}
