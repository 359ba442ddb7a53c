package com.velreria.app.feature.deeplink

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate

/**
 * Opens the screen the [registry] names for a link, with the link's extras.
 */
class DeepLinkDelegate(registry: DeepLinkRegistry) : BaseDeepLinkDelegate(listOf(registry))
