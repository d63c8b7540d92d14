package com.ib.xmlshop;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.mainapp.halyalmeat";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "halyalmeat";
    public static final int VERSION_CODE = 56;
    public static final String VERSION_NAME = "3.9.7";
    public static final boolean cartEnabled = Boolean.parseBoolean("true");
    public static final boolean nearestMetroEnabled = Boolean.parseBoolean("true");
    public static final boolean otherRecOffers = Boolean.parseBoolean("true");
    public static final boolean deliveryDateEnabled = Boolean.parseBoolean("false");
    public static final boolean downloadImagesDefault = Boolean.parseBoolean("false");
    public static final boolean isListSmall = Boolean.parseBoolean("true");
    public static final String firstTab = "NEW";
    public static final String secondTab = "CATEGORY";
    public static final String firstTabValue = "180";
    public static final String secondTabValue = "180";
    public static final String event_url = "http://shop.example/priceapp/stat.php";
    public static final double showBigSaleValue = 0.0;
    public static final String listType = "GRID";
    public static final boolean isPayBtnInOrderHistory = Boolean.parseBoolean("false");
}
