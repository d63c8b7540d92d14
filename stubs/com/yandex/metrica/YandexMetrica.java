// Stand-in for Yandex Metrica's YandexMetrica: the served library throws unless activated with the
// shop's API key, which can't be had. reportEvent only logs the event; nothing is kept or sent.
package com.yandex.metrica;

import android.util.Log;

import java.util.Map;

public final class YandexMetrica {

    private YandexMetrica() {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.d("YandexMetrica", "event " + eventName + " " + attributes);
    }
}
