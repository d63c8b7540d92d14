/*
 * Kinds of recorded user actions; each one has exactly one register method in AnaliticManager.
 */
package com.ib.xmlshop.analitics

enum class EventType {
    ADD_TO_FAVORITES,

    REMOVE_FROM_FAVORITES,

    ADD_TO_CART,

    REMOVE_FROM_CART,

    VIEW_OFFER,

    VIEW_RECOMMENDED,

    VIEW_NEWS,

    VIEW_ARTICLE,

    VIEW_CART,

    VIEW_ORDER,

    VIEW_CATEGORY,

    SEARCH,

    SHARE,

    CALL
}
