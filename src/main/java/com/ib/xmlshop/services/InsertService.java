/*
 * Refreshes the local catalogue from server text made of SQL statements: the catalogue tables are
 * truncated and the statements run in one transaction on the DBFlow database, then news and
 * articles are refreshed the same way in transactions of their own. Lines are joined until one
 * ends with ';', and execSqlSync runs each statement on the shared db field. After the catalogue
 * commits, the service stores the update time and last offer id, starts CategoriesService, checks
 * favorite prices, sends analytics events and broadcasts SERVICE_UPDATE with the result; image
 * caching follows only when a setting asks for it.
 */
package com.ib.xmlshop.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ib.xmlshop.R;
import com.ib.xmlshop.analitics.AnaliticManager;
import com.ib.xmlshop.data.CategoriesRepository;
import com.ib.xmlshop.data.CommonDataRepository;
import com.ib.xmlshop.data.DeliveryRepository;
import com.ib.xmlshop.data.NewsRepository;
import com.ib.xmlshop.data.OfferRepository;
import com.ib.xmlshop.data.PaymentRepository;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.data.model.Offer;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class InsertService extends IntentService {

    /**
     * Action and extra of the result broadcast: receivers filter on SERVICE_UPDATE and read
     * SERVICE_TAG_RESULT, which holds SERVICE_RESULT_SUCCESS or SERVICE_RESULT_ERROR.
     */
    public static final String SERVICE_UPDATE = "com.mainapp.halyalmeat_SERVICE_UPDATE";
    public static final String SERVICE_TAG_RESULT = "com.mainapp.halyalmeat_SERVICE_TAG_RESULT";
    public static final String SERVICE_RESULT_ERROR = "com.mainapp.halyalmeat_SERVICE_RESULT_ERROR";
    public static final String SERVICE_RESULT_SUCCESS = "com.mainapp.halyalmeat_SERVICE_RESULT_SUCCESS";
    /**
     * Prefix of the settings file name and its keys; NotifService spells out the same full
     * strings, so a change here must be matched there.
     */
    public static final String PREFIX = "com.mainapp.halyalmeat_";

    SharedPreferences sharedPreferences;
    /**
     * Shared by the import, updateNews, updateArticles and execSqlSync; each import method assigns
     * it before running statements, since execSqlSync uses it directly.
     */
    private SQLiteDatabase db;


    public InsertService() {
        super("InsertService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The same settings file NotifService reads; the update time, last offer id and
        // favorite-sale flag are written to it below.
        sharedPreferences = getSharedPreferences(PREFIX + "shared_preferences_settings", Context.MODE_PRIVATE);

        try {
            java.net.URL url = new java.net.URL(getString(R.string.shop_url));
            URLConnection ucon = url.openConnection();
            ucon.setConnectTimeout(5000);
            ucon.setDoOutput(false);
            ucon.connect();

            InputStream instream = ucon.getInputStream();
            InputStreamReader inStreamReader = new InputStreamReader(instream);
            BufferedReader reader  = new BufferedReader(inStreamReader);

            // the old catalogue is cleared in the same transaction that writes the new one, so a
            // download that breaks off keeps it
            db = FlowManager.getDatabase("com_ib_db").getWritableDatabase();
            db.beginTransaction();
            //Чистим ShopTable
            CommonDataRepository.truncateShop();
            //Чистим таблицу данных для слайдера
            CommonDataRepository.truncateSliderData();
            //Чистим таблицу CategoryTable
            CategoriesRepository.truncateCategories();
            //Чистим таблицу OfferTable
            OfferRepository.truncateOffers();
            //Чистим таблицу OfferCategoryTable
            OfferRepository.truncateOfferCategories();
            //Чистим таблицу Delivery
            DeliveryRepository.truncateDelivery();
            //Чистим таблицу Payment
            PaymentRepository.truncatePayments();





            // A line ending with ';' runs alone; otherwise following lines are appended with no
            // separator until one ends with ';', e.g. 'INSERT INTO t VALUES (1,' and '2);' become
            // 'INSERT INTO t VALUES (1,2);'. If the stream ends first, the unfinished text is
            // still passed to execSqlSync.
            String line = reader.readLine(); //чтение первой строки для входа в цикл
            while(line!=null) {
                Timber.v("line: " + line);
                if(line.endsWith(";")) {
                    execSqlSync(line);
                } else {
                    String sql = line;
                    while(line!=null && !line.endsWith(";")){
                        line = reader.readLine();
                        if(line!=null) sql += line;
                    }
                    execSqlSync(sql);
                }
                line = reader.readLine();
            }
            reader.close();
            // Reaching here means reading finished without an exception, because failing
            // statements are swallowed inside execSqlSync, so the commit happens even if some
            // statements were skipped.
            if(db.inTransaction()){
                db.setTransactionSuccessful();
                db.endTransaction();
            }

            sharedPreferences.edit().putLong(PREFIX + "preference_last_update_date", new Date().getTime()).apply();
            // Read after the commit so it reflects the new catalogue; NotifService compares the
            // newest offer against this stored id.
            sharedPreferences.edit().putString(PREFIX + "PREFERENCE_LAST_OFFER_ID", OfferRepository.getLastOfferId()).apply();

            // CategoriesService handles this intent on its own worker thread, so its level pass
            // may still be running while the steps below execute.
            startService(new Intent(this, CategoriesService.class));

            // updateNews and updateArticles catch their own exceptions, so their failures leave
            // the broadcast as success; an exception from checkFavPriceNotification or sendEvents
            // reaches the catch below after the catalogue is already committed.
            updateNews();
            updateArticles();
            checkFavPriceNotification();
            sendEvents();

            sendBroadcast(createSuccessResultIntent());

            // The setting defaults to false, so images are cached only when it has been stored as
            // true.
            if(getSharedPreferences(PREFIX + "shared_preferences_settings", MODE_PRIVATE)
                    .getBoolean(PREFIX + "PREFERENCE_SETTINGS_DOWNLOAD_IMAGES", false)) {
                startService(new Intent(this, ImagesService.class));
            }
        } catch (Exception e) {
            Timber.e(e);
            // db is still null if the failure came before the database was opened; ending a
            // transaction not marked successful rolls back the truncation and inserts, keeping the
            // old catalogue.
            if(db != null && db.inTransaction()){
                db.endTransaction();
            }
            sendBroadcast(createFailResultIntent());
        }


    }

    public static Intent createUpdateIntent(Context context){
        return new Intent(context, InsertService.class);
    }

    private Intent createSuccessResultIntent(){
        Intent intent = new Intent(SERVICE_UPDATE);
        intent.putExtra(SERVICE_TAG_RESULT, SERVICE_RESULT_SUCCESS);
        return intent;
    }

    private Intent createFailResultIntent(){
        Intent intent = new Intent(SERVICE_UPDATE);
        intent.putExtra(SERVICE_TAG_RESULT, SERVICE_RESULT_ERROR);
        return intent;
    }

    /**
     * Refreshes the news table like the catalogue: an empty URL means there is no news source and
     * the method returns, otherwise the table is truncated and refilled in one transaction that
     * rolls back on failure, keeping the old news. It reassigns the shared db field and logs
     * errors instead of throwing.
     */
    private void updateNews() {
        try {
            String newsUrl = getString(R.string.news_url);
            if(TextUtils.isEmpty(newsUrl)){
                return;
            }

            java.net.URL url = new java.net.URL(newsUrl);
            URLConnection ucon = url.openConnection();
            ucon.setConnectTimeout(10000);
            ucon.setDoOutput(false);
            ucon.connect();

            InputStream instream = ucon.getInputStream();
            InputStreamReader inStreamReader = new InputStreamReader(instream);

            BufferedReader reader  = new BufferedReader(inStreamReader);
            db = FlowManager.getDatabase("com_ib_db").getWritableDatabase();
            db.beginTransaction();
            //Чистим NewsTable
            NewsRepository.truncateNews();


            String line = reader.readLine(); //чтение первой строки для входа в цикл
            while(line!=null) {
                Timber.v("line: " + line);
                if(line.endsWith(";")) {
                    execSqlSync(line);
                } else {
                    String sql = line;
                    while(line!=null && !line.endsWith(";")){
                        line = reader.readLine();
                        if(line!=null) sql += line;
                    }
                    execSqlSync(sql);
                }
                line = reader.readLine();
            }
            reader.close();
            if(db.inTransaction()){
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
           Timber.e(e);
           if(db.inTransaction()){
               db.endTransaction();
           }
        }
    }

    /**
     * Mirror of updateNews for the articles table and URL, with the same empty-URL return,
     * ten-second connect timeout and rollback on failure.
     */
    private void updateArticles() {
        try {
            String articlesUrl = getString(R.string.articles_url);
            if(TextUtils.isEmpty(articlesUrl)){
                return;
            }

            java.net.URL url = new java.net.URL(articlesUrl);
            URLConnection ucon = url.openConnection();
            ucon.setConnectTimeout(10000);
            ucon.setDoOutput(false);
            ucon.connect();

            InputStream instream = ucon.getInputStream();
            InputStreamReader inStreamReader = new InputStreamReader(instream);

            BufferedReader reader  = new BufferedReader(inStreamReader);
            db = FlowManager.getDatabase("com_ib_db").getWritableDatabase();
            db.beginTransaction();
            //Чистим ArticlesTable
            NewsRepository.truncateArticles();


            String line = reader.readLine(); //чтение первой строки для входа в цикл
            while(line!=null) {
                Timber.v("line: " + line);
                if(line.endsWith(";")) {
                    execSqlSync(line);
                } else {
                    String sql = line;
                    while(line!=null && !line.endsWith(";")){
                        line = reader.readLine();
                        if(line!=null) sql += line;
                    }
                    execSqlSync(sql);
                }
                line = reader.readLine();
            }
            reader.close();
            if(db.inTransaction()){
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            Timber.e(e);
            if(db.inTransaction()){
                db.endTransaction();
            }
        }
    }

    private void cacheImages() {

        Handler mainThread = new Handler();

        List<String> images =  OfferRepository.getImagesPathList();
        for(String imagePath : images){
            Timber.v("imagePath: " + imagePath);
            Glide.with(InsertService.this).load(imagePath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).preload();
        }
    }

    /**
     * Runs one statement in the current transaction, opening one if none is open. Every
     * 'avaialable' in the text is first rewritten to 'available'; replaceAll takes a regular
     * expression, here only plain letters. A failing statement is logged and skipped, so it
     * neither stops the import nor prevents the commit.
     */
    private void execSqlSync(String sqlRequest){
        String requestFixed = sqlRequest.replaceAll("avaialable", "available");
        if(!db.inTransaction()){
            db.beginTransaction();
        }

        try {
            db.execSQL(requestFixed);
        } catch (Exception e){
            Timber.e("Exception: " + e.getMessage());
        }
    }

    /**
     * Compares each favorite offer's stored favorite price with its current price from the new
     * catalogue; on a difference the stored price is updated and PREFERENCE_FAVORITES_SALE is set
     * to true, which this method never clears. NotifService makes the same comparison, so prices
     * synced here show no difference there until they change again.
     */
    private void checkFavPriceNotification() {
        boolean isAlert = false;

        for(Offer offer : OfferRepository.getFavoritesOffers()){
            IdFavorite offerFav = OfferRepository.getFavoriteByOfferId(offer.getOfferId());
            // Entries with no favorite record or a null price on either side are skipped and keep
            // their stored price.
            if(offerFav != null && offerFav.getFavPrice() != null && offer.getPrice() != null) {
                if(!offerFav.getFavPrice().equals(offer.getPrice())){
                    isAlert = true;
                    offerFav.setFavPrice(offer.getPrice());
                    offerFav.save();
                }
            }
        }


        if (isAlert) {
            sharedPreferences.edit().putBoolean(PREFIX + "PREFERENCE_FAVORITES_SALE", true).apply();
        }
    }

    private void sendEvents() {
        AnaliticManager analiticManager = new AnaliticManager();
        analiticManager.sendEvents();
    }

}
