package com.velreria.app.feature.beyond.onboarding

/**
 * Told when the tour is over: skipped, finished on its last page, or left with back.
 */
interface OnboardingDismissListener {
    fun onDismiss()
}
