package com.velreria.app.feature.deeplink

import com.airbnb.deeplinkdispatch.DeepLinkSpec

@Retention(AnnotationRetention.RUNTIME)
@DeepLinkSpec(
    prefix = [
        "http://app.example",
        "https://app.example",
        "http://www.app.example",
        "https://www.app.example"
    ]
)

annotation class WebDeepLink
