/*
 * Shows the settings screen, where tapping a row flips its switch and each switch's change
 * listener saves the new state to a private SharedPreferences file through one shared editor.
 * onViewCreated looks up the views, wires every listener, then calls configureSettings, which
 * loads the stored values into the switches and shows the last update time. Two rows open
 * confirmation dialogs, one running repository truncate calls and one clearing Glide's image
 * caches, and the update row hands off to the hosting MainActivity. The sale row is hidden, and
 * its switch is only set from storage and never saved back.
 */
package com.ib.xmlshop.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.OfferRepository;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsFragment extends BaseFragment {

    /**
     * Each row is a container paired with a switch, except the update, clear-history and
     * delete-images rows, which only respond to taps.
     */
    private RelativeLayout settingsWifiContainer;
    private SwitchCompat settingsUpdateWifiSwitch;

    private RelativeLayout settingsCartPriceNotificationContainer;
    private SwitchCompat settingsCartPriceNotificationSwitch;

    private RelativeLayout settingsFavPriceNotificationContainer;
    private SwitchCompat settingsFavPriceNotificationSwitch;

    private RelativeLayout settingsNewNotificationContainer;
    private SwitchCompat settingsNewNotificationSwitch;

    private RelativeLayout settingsSaleNotificationContainer;
    private SwitchCompat settingsSaleNotificationSwitch;

    private RelativeLayout settingsUpdateContainer;
    private TextView settingsUpdateLastDate;

    private RelativeLayout settingsClearHistoryContainer;

    private RelativeLayout settingsDownloadImagesContainer;
    private SwitchCompat swcSettingsDownloadImages;

    private RelativeLayout settingsDeleteImagesContainer;

    private RelativeLayout settingsPushEnabledContainer;
    private SwitchCompat swcSettingsPushEnabled;

    /**
     * Both this and editor are assigned in onViewCreated, and the listeners and configureSettings
     * depend on that having run first.
     */
    private SharedPreferences sharedPreferences;
    /**
     * One editor serves every switch listener, and each apply saves to memory at once and writes
     * to disk in the background.
     */
    private SharedPreferences.Editor editor;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, since the framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideShareToolbarIcon();

        // Every key used below lives in this one private file, so configureSettings must read the
        // same file and key names for the switches to show the saved values.
        sharedPreferences = getActivity().getSharedPreferences("com.mainapp.halyalmeat_shared_preferences_settings", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // These ids are looked up through the activity's view tree, unlike the push row further
        // down, which is searched only within this fragment's own view.
        settingsWifiContainer = getActivity().findViewById(R.id.settingsWifiContainer);
        settingsUpdateWifiSwitch = getActivity().findViewById(R.id.settingsUpdateWifiSwitch);

        settingsCartPriceNotificationContainer = getActivity().findViewById(R.id.settingsCartPriceNotificationContainer);
        settingsCartPriceNotificationSwitch = getActivity().findViewById(R.id.settingsCartPriceNotificationSwitch);

        settingsFavPriceNotificationContainer = getActivity().findViewById(R.id.settingsFavPriceNotificationContainer);
        settingsFavPriceNotificationSwitch = getActivity().findViewById(R.id.settingsFavPriceNotificationSwitch);

        settingsNewNotificationContainer = getActivity().findViewById(R.id.settingsNewNotificationContainer);
        settingsNewNotificationSwitch = getActivity().findViewById(R.id.settingsNewNotificationSwitch);

        settingsSaleNotificationContainer = getActivity().findViewById(R.id.settingsSaleNotificationContainer);
        settingsSaleNotificationSwitch = getActivity().findViewById(R.id.settingsSaleNotificationSwitch);

        settingsUpdateContainer = getActivity().findViewById(R.id.settingsUpdateContainer);
        settingsUpdateLastDate = getActivity().findViewById(R.id.settingsUpdateLastDate);

        settingsClearHistoryContainer = getActivity().findViewById(R.id.settingsClearHistoryContainer);

        settingsDownloadImagesContainer = getActivity().findViewById(R.id.rv_settings_download_images);
        swcSettingsDownloadImages = getActivity().findViewById(R.id.swc_settings_download_images);

        settingsDeleteImagesContainer = getActivity().findViewById(R.id.rv_settings_delete_images);

        settingsPushEnabledContainer = view.findViewById(R.id.rv_settings_push_enabled);
        swcSettingsPushEnabled = view.findViewById(R.id.swc_settings_push_enabled);

        // A tap anywhere on the row only flips the switch, and the switch's listener does the
        // saving, so taps on the row and on the switch share one write path.
        settingsWifiContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsUpdateWifiSwitch.setChecked(!settingsUpdateWifiSwitch.isChecked());
            }
        });
        // Fires on every real state change, whether it comes from a tap or from setChecked in
        // configureSettings.
        settingsUpdateWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("com.mainapp.halyalmeat_preference_settings_wifi", isChecked);
                editor.apply();
            }
        });

        //push notifications enabled
        settingsPushEnabledContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swcSettingsPushEnabled.setChecked(!swcSettingsPushEnabled.isChecked());
            }
        });
        swcSettingsPushEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // putBoolean returns the same editor, so chaining apply here does the same as the
                // two-line form the other switches use.
                editor.putBoolean("com.mainapp.halyalmeat_PREFERENCE_SETTINGS_PUSH_ENABLED", isChecked).apply();
            }
        });

        settingsCartPriceNotificationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsCartPriceNotificationSwitch.setChecked(!settingsCartPriceNotificationSwitch.isChecked());
            }
        });
        settingsCartPriceNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("com.mainapp.halyalmeat_preference_settings_cart_price", isChecked);
                editor.apply();
            }
        });

        settingsFavPriceNotificationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsFavPriceNotificationSwitch.setChecked(!settingsFavPriceNotificationSwitch.isChecked());
            }
        });
        settingsFavPriceNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("com.mainapp.halyalmeat_preference_settings_fav_price", isChecked);
                editor.apply();
            }
        });

        settingsNewNotificationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsNewNotificationSwitch.setChecked(!settingsNewNotificationSwitch.isChecked());
            }
        });
        settingsNewNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("com.mainapp.halyalmeat_preference_settings_new", isChecked);
                editor.apply();
            }
        });

        // The hidden sale row gets no listeners, so its stored value is read in configureSettings
        // but never changed from this screen.
        settingsSaleNotificationContainer.setVisibility(View.GONE);

        // The cast requires the host activity to be MainActivity, and any other host throws
        // ClassCastException when this row is tapped.
        settingsUpdateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).updateDatabase();
            }
        });

        settingsClearHistoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmClearHistoryDialog();
            }
        });

        settingsDownloadImagesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swcSettingsDownloadImages.setChecked(!swcSettingsDownloadImages.isChecked());
            }
        });
        swcSettingsDownloadImages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("com.mainapp.halyalmeat_PREFERENCE_SETTINGS_DOWNLOAD_IMAGES", isChecked);
                editor.apply();
            }
        });

        settingsDeleteImagesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmClearImagesDialog();
            }
        });

        setToolbarTitle(getResources().getString(R.string.nav_title_settings));

        // Runs after all listeners are attached, so a switch whose stored value differs from its
        // layout state triggers its listener, which writes back the value just read and leaves
        // storage unchanged.
        configureSettings();
    }

    /**
     * Only the positive button acts, and the negative button's null listener just dismisses the
     * dialog.
     */
    void showConfirmClearHistoryDialog(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Очистить историю")
                .setMessage("Вы уверены что хотите очистить историю?")
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The three truncate calls run in this order on the main thread inside the
                        // dialog callback, and the toast shows only after all of them return.
                        OfferRepository.truncateIdViewed();
                        OfferRepository.truncateIdOrdered();
                        CommonDataRepository.truncateHistoryOrders();
                        Toast.makeText(getActivity(), "История успешно очищена", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Нет", null)
                .show();
    }

    /**
     * Clears both Glide caches after confirmation, splitting the work between a background thread
     * and the main thread.
     */
    void showConfirmClearImagesDialog(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Очистить кэш изображений")
                .setMessage("Вы уверены что хотите очистить все сохраненные изображения?")
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Disk cache must be cleared off the main thread
                        HandlerThread handlerThread = new HandlerThread("SettingsHandlerThread");
                        // A fresh thread is started for each confirmation, and the posted task
                        // ends it with quitSafely once the disk cache is cleared, so no looper is
                        // left running.
                        handlerThread.start();
                        new Handler(handlerThread.getLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(getActivity()).clearDiskCache();
                                handlerThread.quitSafely();
                            }
                        });
                        // Glide's memory cache must be cleared on the main thread, which this
                        // callback runs on, and both this call and the toast happen at once,
                        // without waiting for the disk clear on the other thread.
                        Glide.get(getActivity()).clearMemory();
                        Toast.makeText(getActivity(), "Кэш изображений успешно очищен", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Нет", null)
                .show();
    }

    /**
     * Loads each stored flag with its default, with wifi and image download off and the other
     * switches on when nothing was ever saved, then shows the last update time.
     */
    private void configureSettings() {
        boolean wifi = sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_wifi", false);
        boolean cartPrice = sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_cart_price", true);
        boolean favPrice = sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_fav_price", true);
        boolean newNotification = sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_new", true);
        boolean bigSale = sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_big_sale", true);
        boolean downloadImages = sharedPreferences.getBoolean("com.mainapp.halyalmeat_PREFERENCE_SETTINGS_DOWNLOAD_IMAGES", false);
        boolean pushEnabled = sharedPreferences.getBoolean("com.mainapp.halyalmeat_PREFERENCE_SETTINGS_PUSH_ENABLED", true);

        settingsUpdateWifiSwitch.setChecked(wifi);
        settingsCartPriceNotificationSwitch.setChecked(cartPrice);
        settingsFavPriceNotificationSwitch.setChecked(favPrice);
        settingsNewNotificationSwitch.setChecked(newNotification);
        settingsSaleNotificationSwitch.setChecked(bigSale);
        swcSettingsDownloadImages.setChecked(downloadImages);
        swcSettingsPushEnabled.setChecked(pushEnabled);

        // The pattern gives day.month.year followed by a 24-hour hour and minute, using the
        // device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");

        // 0 comes back when no update time was ever saved, and the label then shows the Unix epoch
        // in the device's time zone.
        long lastUpdateDate = sharedPreferences.getLong("com.mainapp.halyalmeat_preference_last_update_date", 0);

        settingsUpdateLastDate.setText(formatter.format(new java.util.Date(lastUpdateDate)));
    }
}
