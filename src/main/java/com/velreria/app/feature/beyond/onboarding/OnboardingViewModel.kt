package com.velreria.app.feature.beyond.onboarding

/**
 * What the tour's pages can do: the last page's button ends the tour.
 */
class OnboardingViewModel(private val dismissListener: OnboardingDismissListener) {

    fun dismiss() = dismissListener.onDismiss()
}
