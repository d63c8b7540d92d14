/*
 * Starts the shop application and holds its shared-preference key names and update tag strings. On
 * process start, onCreate initialises the DBFlow ORM, then schedules the background update alarm
 * if none exists yet. Every string constant here begins with the application id, so builds with
 * different ids keep separate preference keys and tags. Apart from onCreate, the class holds only
 * constants.
 */
package com.ib.xmlshop;

import android.app.Application;

import com.ib.xmlshop.services.XmlService;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Application for shop
 * initialize database
 */

public class XmlShopApplication extends Application {
    // preference
    public static final String APP_PREFERENCES = BuildConfig.APPLICATION_ID + "_shared_preferences_settings";
    /**
     * PREFIX appends an underscore to the application id, so the key below becomes
     * com.mainapp.halyalmeat_preference_last_update_date.
     */
    public static final String PREFIX = BuildConfig.APPLICATION_ID + "_";
    public static final String PREFERENCE_LAST_UPDATE_DATE = PREFIX + "preference_last_update_date";
    public static final String PREFERENCE_FAVORITES_SALE = PREFIX + "PREFERENCE_FAVORITES_SALE";
    public static final String PREFERENCE_LAST_SEE_NEWS_DATE = PREFIX + "PREFERENCE_LAST_SEE_NEWS_DATE";
    public static final String PREFERENCE_LAST_SEE_ARTICLE_DATE = PREFIX + "PREFERENCE_LAST_SEE_ARTICLE_DATE";
    public static final String PREFERENCE_LAST_OFFER_ID = PREFIX + "PREFERENCE_LAST_OFFER_ID";
    // settings
    public static final String PREFERENCE_SETTINGS_FAV_PRICE = PREFIX + "preference_settings_fav_price";
    public static final String PREFERENCE_SETTINGS_NEW = PREFIX + "preference_settings_new";
    public static final String PREFERENCE_SETTINGS_CART_PRICE = PREFIX + "preference_settings_cart_price";
    public static final String PREFERENCE_SETTINGS_BIG_SALE = PREFIX + "preference_settings_big_sale";
    public static final String PREFERENCE_SETTINGS_DOWNLOAD_IMAGES = PREFIX + "PREFERENCE_SETTINGS_DOWNLOAD_IMAGES";
    public static final String PREFERENCE_SETTINGS_PUSH_ENABLED = PREFIX + "PREFERENCE_SETTINGS_PUSH_ENABLED";
    /**
     * These keys join the application id to an underscore-led suffix directly rather than through
     * PREFIX, which gives the same shape, e.g. com.mainapp.halyalmeat_fail.
     */
    public static final String XML_SERVICE_ERROR = BuildConfig.APPLICATION_ID + "_fail";
    public static final String XML_SERVICE_SUCCESS = BuildConfig.APPLICATION_ID + "_success";
    public static final String XML_SERVICE_TAG_TYPE = BuildConfig.APPLICATION_ID + "_updateDatabaseTag";
    public static final String XML_SERVICE_TAG_RESULT = BuildConfig.APPLICATION_ID + "_result";
    public static final String XML_SERVICE_TYPE_UPDATE = BuildConfig.APPLICATION_ID + "_activityUpdate";
    public static final String XML_SERVICE_TYPE_BACKGROUND = BuildConfig.APPLICATION_ID + "_backgroundUpdate";
    public static final String PREFERENCE_SETTINGS_WIFI = BuildConfig.APPLICATION_ID + "_preference_settings_wifi";
    public static final boolean CHECK_BIG_SALE = false;
    public static final double CHECK_BIG_SALE_BOUNDARY = 0.0;
    public static final boolean TAB_TOOLBARS_ENABLED = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // DBFlow has to be initialised with the application context before any table is read or
        // written, so this runs first, ahead of the alarm check below.
        FlowManager.init(this);
        // the background update schedule is set once and then kept by XmlService itself
        if (!XmlService.updateAlarmIsExist(this)) XmlService.setNormalAlarm(this);

    }
}
