/*
 * Event data that passes offerId to BaseEventData and adds a mutable recOfferId.
 */
package com.ib.xmlshop.analitics

class ViewRecommendedEvent(offerId: String,
                           var recOfferId: String): BaseEventData(offerId)
