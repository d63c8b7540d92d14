/*
 * Checks local data for three kinds of change worth a notification: cart prices, favorite prices
 * and new offers, each gated by a setting that counts as on when missing. Each check moves its
 * stored baseline to the current value so a change already reported does not fire again, records
 * in eventAttributes whether it fired, and posts a notification opening MainActivity with an
 * 'initiator' extra of 'cart', 'favorites' or 'main'. The start time and those results go to
 * AppMetrica as one event. It reads the settings file and last offer id key that InsertService
 * writes.
 */
package com.ib.xmlshop.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.ib.xmlshop.R;
import com.ib.xmlshop.activities.MainActivity;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.model.CartOfferObj;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.repositories.CartRepository;
import com.yandex.metrica.YandexMetrica;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class NotifService extends IntentService {
    private NotificationManager mNotificationManager;
    private SharedPreferences sharedPreferences;
    /**
     * Collected across the checks in onHandleIntent and sent as the attributes of the final
     * AppMetrica event.
     */
    Map<String, Object> eventAttributes = new HashMap<>();

    public NotifService() {
        super("NotifService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Timber.v("onHandleIntent");
        // Month names follow the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        eventAttributes.put("startTime", sdf.format(new Date()));

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        sharedPreferences = getSharedPreferences("com.mainapp.halyalmeat_shared_preferences_settings", MODE_PRIVATE);

        Timber.v("check PREFERENCE_CART_PRICE");
        // Each setting defaults to true, so a check runs unless it has been stored as false.
        if(sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_cart_price", true)) {
            Timber.v("PREFERENCE_CART_PRICE = true");
            checkCartPriceNotification();
         }
        Timber.v("check PREFERENCE_FAV_PRICE");
        if(sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_fav_price", true)) {
            Timber.v("PREFERENCE_FAV_PRICE = true");
            checkFavPriceNotification();
        }
        Timber.v("check PREFERENCE_SETTINGS_NEW");
        if(sharedPreferences.getBoolean("com.mainapp.halyalmeat_preference_settings_new", true)) {
            checkNewOffersNotification();
         }
        Timber.v("check PREFERENCE_SETTINGS_BIG_SALE");
        YandexMetrica.reportEvent("Start NotifService", eventAttributes);
    }

    /**
     * Compares each cart entry's current price with the price stored in its IdCart row, found by
     * offer id and params. On the first difference the stored price is updated and the loop stops,
     * so one entry catches up per run: with two changed entries, one run updates the first and
     * notifies, the next run updates the second and notifies again.
     */
    private void checkCartPriceNotification() {
        Timber.v("checkCartPriceNotification");
        boolean isAlert = false;
        List<CartOfferObj> list = CartRepository.getInCartOffers();
        for(CartOfferObj offerCart : list){
            IdCart idCart = OfferRepository.getCartOfferByOfferIdAndParams(offerCart.getOfferId(), offerCart.getParams());
            if(offerCart != null && offerCart.getPrice() != null && idCart != null){
                if(!offerCart.getPrice().equals(idCart.getCartPrice())){
                    isAlert = true;
                    idCart.setCartPrice(offerCart.getPrice());
                    idCart.save();
                    break;
                }
            }
        }
        eventAttributes.put("needCartPriceNotification", isAlert);
        if(isAlert) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("initiator", "cart");
                    sendNotification(getString(R.string.title_notification),
                            getString(R.string.text_notification_cart_price),
                            intent);
        }
    }

    /**
     * Unlike the cart check, every changed favorite is updated before one notification covers them
     * all.
     */
    private void checkFavPriceNotification() {
        Timber.v("checkFavPriceNotification");
        boolean isAlert = false;

        for(Offer offer : OfferRepository.getFavoritesOffers()){
            IdFavorite offerFav = OfferRepository.getFavoriteByOfferId(offer.getOfferId());
            if(offerFav != null && offerFav.getFavPrice() != null && offer.getPrice() != null) {
                if(!offerFav.getFavPrice().equals(offer.getPrice())){
                    isAlert = true;
                    offerFav.setFavPrice(offer.getPrice());
                    offerFav.save();
                }
            }
        }

        eventAttributes.put("needFavPriceNotification", isAlert);
        if (isAlert) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("initiator", "favorites");
            sendNotification(getString(R.string.title_notification),
                    getString(R.string.text_notification_favorite_price),
                    intent);
        }
    }

    private void checkNewOffersNotification() {
        Timber.v("checkNewOffersNotification");
        boolean isAlert = false;

        Offer lastOffer = OfferRepository.getLastOffer();
        // With the empty default, any non-empty id is longer, so the newest offer counts as new on
        // the first run.
        String latestOfferId = sharedPreferences.getString("com.mainapp.halyalmeat_PREFERENCE_LAST_OFFER_ID", "");

        // the order of getLastOffer: a longer id is newer, so numeric ids compare by value
        if(lastOffer != null && (lastOffer.getOfferId().length() > latestOfferId.length()
                || lastOffer.getOfferId().length() == latestOfferId.length() && lastOffer.getOfferId().compareTo(latestOfferId) > 0)) {
            // Examples: stored '998' and newest '1002' alert by length; stored '1002' and newest
            // '1010' have equal length and '1010' sorts higher, so they alert; equal ids do not.
            // Saving the new id at once makes it the baseline for the next run.
            isAlert = true;
            sharedPreferences.edit().putString("com.mainapp.halyalmeat_PREFERENCE_LAST_OFFER_ID", lastOffer.getOfferId()).apply();
            eventAttributes.put("lastOffer", lastOffer.getOfferId());
            eventAttributes.put("latestId", latestOfferId);
        }
        eventAttributes.put("needNewOffersNotification", isAlert);

        if (isAlert) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("initiator", "main");
            sendNotification(getString(R.string.title_notification),
                    getString(R.string.text_notification_new_offers),
                    intent);
        }
    }

    private void checkBigSaleNotifications(){
        Timber.v("checkBigSaleNotifications");
        boolean isAlert = false;
        List<Offer> offers = OfferRepository.getSaleOffers();
        if(offers != null && offers.size() > 0) {
            Offer offer = offers.get(0);
            isAlert = offer.getDiscountPercentage() != null && 0.0 <= offer.getDiscountPercentage().doubleValue();
            eventAttributes.put("offer.getDiscountPercentage()", offer.getDiscountPercentage());
        }
        eventAttributes.put("needBigSaleNotification", isAlert);

        if (isAlert) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("initiator", "main");
            sendNotification(getString(R.string.title_notification),
                    getString(R.string.text_notification_big_sale),
                    intent);
        }
    }

    /**
     * Builds an auto-cancelling notification whose tap starts the given intent on top of the
     * parent chain declared for MainActivity, so Back leads through those parents.
     */
    void sendNotification(String title, String content, Intent intent){
        Timber.v("sendNotification");
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_local_grocery_store_white_24dp)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        //Добавляем навигационный путь на главное активити
        stackBuilder.addParentStack(MainActivity.class);

        //создаем Intent, который начнет активити
        stackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code, so the newest intent's extras are the ones delivered.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        content.hashCode(),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // each kind has its own text, and by it its own notification and intent
        mNotificationManager.notify(content.hashCode(), mBuilder.build());

    }
}
