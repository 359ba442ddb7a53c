package com.velreria.app.helpers.openinghours

/**
 * The type of Venue's transient openingHour field; nothing calls a member of it yet.
 */
class OpeningHourHelper
