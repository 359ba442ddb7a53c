package com.velreria.app.core.rx.scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The schedulers screens and services hand their requests to: work runs on [io] and results are
 * observed on [ui], the main thread.
 */
@Singleton
class SchedulerProvider @Inject constructor() {

    fun ui(): Scheduler = AndroidSchedulers.mainThread()

    fun io(): Scheduler = Schedulers.io()
}
