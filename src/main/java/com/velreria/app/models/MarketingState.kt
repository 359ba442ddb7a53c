/*
 * Wraps a MarketingWrapper so it can be used as a State.
 */
package com.velreria.app.models

data class MarketingState(val item: MarketingWrapper) : State()
