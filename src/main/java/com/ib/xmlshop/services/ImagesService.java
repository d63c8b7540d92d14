/*
 * Asks Glide to preload the image at every path from OfferRepository.getImagesPathList into its
 * disk cache. onStartCommand queues the loads, stops the service at once, and START_NOT_STICKY
 * keeps the system from restarting it after it is killed.
 */
package com.ib.xmlshop.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ib.xmlshop.data.OfferRepository;

import java.util.List;

import timber.log.Timber;

public class ImagesService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cacheImages();
        stopSelf(startId); // the preloads go on in Glide's own threads

        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void cacheImages() {
        List<String> images =  OfferRepository.getImagesPathList();
        for(String imagePath : images){
            Timber.v("imagePath: " + imagePath);
            // DiskCacheStrategy.DATA keeps the downloaded source data rather than a transformed
            // result.
            Glide.with(ImagesService.this).load(imagePath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).preload();
        }
    }
}
