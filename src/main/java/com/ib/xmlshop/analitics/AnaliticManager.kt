/*
 * Records user actions as analytics events and later uploads them in one batch. Each register
 * method stamps the current time, wraps an optional payload, and hands the result to saveEvent,
 * which writes it as an Event row on a background thread with the payload serialized to JSON. Rows
 * build up in that local table until sendEvents reads them all and posts them, together with the
 * Firebase instance token, to BuildConfig.event_url. The rows are removed only after a successful
 * response. Because saves are asynchronous, a row registered just before sendEvents may not be in
 * that batch.
 */
package com.ib.xmlshop.analitics

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.ib.xmlshop.BuildConfig
import com.ib.xmlshop.data.model.Event
import com.ib.xmlshop.fragments.OrderFragment
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.Select

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import org.jetbrains.anko.coroutines.experimental.bg

import timber.log.Timber

class AnaliticManager {
    /**
     * Read once, when the manager is created; this value can be null while no token has been
     * issued yet.
     */
    private val token = FirebaseInstanceId.getInstance().token

    fun registerAddToFavoritesEvent(offerId: String) {
        // The timestamp is taken at call time, not when the background save runs.
        saveEvent(AnalitycEvent(EventType.ADD_TO_FAVORITES, System.currentTimeMillis(),
                BaseEventData(offerId)))
    }

    fun registerRemoveFromFavoritesEvent(offerId: String) {
        saveEvent(AnalitycEvent(EventType.REMOVE_FROM_FAVORITES, System.currentTimeMillis(),
                BaseEventData(offerId)))
    }

    fun registerAddToCartEvent(offerId: String, count: Int, price: Double) {
        // Gson serializes the payload by its runtime class, so the count and price are stored
        // alongside the id.
        saveEvent(AnalitycEvent(EventType.ADD_TO_CART, System.currentTimeMillis(),
                AddToCartEvent(offerId, count, price)))
    }

    fun registerRemoveFromCartEvent(offerId: String) {
        saveEvent(AnalitycEvent(EventType.REMOVE_FROM_CART, System.currentTimeMillis(),
                BaseEventData(offerId)))
    }

    fun registerViewOfferEvent(offerId: String) {
        saveEvent(AnalitycEvent(EventType.VIEW_OFFER, System.currentTimeMillis(), BaseEventData(offerId)))
    }

    /**
     * Both ids go into a single payload.
     */
    fun registerViewRecommendedOfferEvent(offerId: String, recOfferId: String) {
        saveEvent(AnalitycEvent(EventType.VIEW_RECOMMENDED, System.currentTimeMillis(),
                ViewRecommendedEvent(offerId, recOfferId)))
    }

    fun registerViewNewsEvent(newsId: String) {
        saveEvent(AnalitycEvent(EventType.VIEW_NEWS, System.currentTimeMillis(), BaseEventData(newsId)))
    }

    fun registerViewArticleEvent(articleId: String) {
        saveEvent(AnalitycEvent(EventType.VIEW_ARTICLE, System.currentTimeMillis(),
                BaseEventData(articleId)))
    }

    fun registerViewCategory(categoryId: String) {
        saveEvent(AnalitycEvent(EventType.VIEW_CATEGORY, System.currentTimeMillis(),
                BaseEventData(categoryId)))
    }

    fun registerViewCart() {
        // No payload is given, so data is null and saveEvent stores the literal JSON text null,
        // which is what Gson returns for null.
        saveEvent(AnalitycEvent(EventType.VIEW_CART, System.currentTimeMillis()))
    }

    fun registerViewOrder() {
        saveEvent(AnalitycEvent(EventType.VIEW_ORDER, System.currentTimeMillis()))
    }

    fun registerSearch(query: String, result: Int) {
        // SearchEvent carries the query and result count but a null id.
        saveEvent(AnalitycEvent(EventType.SEARCH, System.currentTimeMillis(),
                SearchEvent(query, result)))
    }

    fun registerShare(offerId: String) {
        saveEvent(AnalitycEvent(EventType.SHARE, System.currentTimeMillis(), BaseEventData(offerId)))
    }

    fun registerCall(offerId: String) {
        saveEvent(AnalitycEvent(EventType.CALL, System.currentTimeMillis(), BaseEventData(offerId)))
    }

    /**
     * Blocking: execute() runs on the calling thread, so call this off the main thread. The sent
     * events are deleted only after a successful response; on an HTTP error or IOException they
     * stay for the next call. Events stored meanwhile stay for the next call too.
     */
    fun sendEvents() {
        // Without a statistics endpoint the stored events are just dropped
        if (BuildConfig.event_url.isEmpty()) {
            clearEvents()
            return
        }

        // Fetched again here rather than taken from the field, so a token issued after
        // construction is sent; it may still be null.
        val token = FirebaseInstanceId.getInstance().token
        // This same list later decides which rows get deleted, so only the rows read here can be
        // removed.
        val events = Select().from(Event::class.java).queryList()
        // With no rows there is nothing to post and no request is made.
        if (events.isEmpty()) return

        val post = RemoteEvent(token, events)

        val interceptor = HttpLoggingInterceptor()
        // BODY level logs the whole request and response, including the token and every event.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val request = Request.Builder()
                .url(BuildConfig.event_url)
                .post(RequestBody.create(OrderFragment.JSON, Gson().toJson(post)))
                .build()
        try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                Timber.v("success send event")
                // string() consumes the body, so it must be read before close below.
                Timber.v("responseBody: " + response.body()!!.string())
                // Deletion runs asynchronously, so the rows may still exist for a moment after
                // this method returns.
                bg { events.forEach { it.delete() } }
            }
            // Closed for both successful and failed responses so the connection is released.
            response.close()
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    /**
     * Posts one event directly instead of storing it, serializing type, datetime and the nested
     * payload. The request is built on the calling thread and only executed in the background, and
     * nothing is written to or removed from the table.
     */
    private fun sendEvent(event: AnalitycEvent) {
        Timber.v("try send event")
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val request = Request.Builder()
                .url(BuildConfig.event_url)
                .post(RequestBody.create(OrderFragment.JSON, Gson().toJson(event)))
                .build()
        bg {
            try {
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    Timber.v("success send event")
                    Timber.v("responseBody: " + response.body()!!.string())
                }
                response.close()
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
    }

    /**
     * Only the payload is converted to a JSON string; the type and timestamp are passed to Event
     * unchanged.
     */
    private fun saveEvent(event: AnalitycEvent) {
        bg {
            Timber.v("try save event")
            Event(event.type, event.datetime, Gson().toJson(event.data)).save()
        }
    }

    private fun clearEvents() {
        // Removes every Event row in the background, so sendEvents returns before the table is
        // empty.
        bg { Delete.table(Event::class.java) }
    }
}
