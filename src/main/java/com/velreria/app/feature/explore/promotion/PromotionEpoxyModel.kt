package com.velreria.app.feature.explore.promotion

import com.velreria.app.feature.search.promotion.PromotionCardModel

/** The explore tab's promotion cards are the search's promotion cards. */
typealias PromotionEpoxyModel = PromotionCardModel
