/*
 * Toggle button that adds the bound venue to the user's wishlist or removes it. A click opens
 * MainActivity when no one is logged in. Otherwise it tells the listener and posts a delayed
 * message to WishHandler, which calls wishVenue or unwishVenue. Those methods update the venue and
 * VenueWishlistCache at once, send the ActionApi request on the io scheduler, and undo the change
 * if the request fails. setVenue must run before any click, because each scheduled message carries
 * the venue field as it was at that moment.
 */
package com.velreria.app.views.buttons;

import javax.inject.Inject;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.cache.VenueWishlistCache;
import com.velreria.app.data.retrofit.ActionApi;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.feature.applaunch.MainActivity;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.feature.ActivityHelper;
import com.velreria.app.helpers.PreferenceStore;
import com.velreria.app.models.Venue;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import timber.log.Timber;

public class WishButton extends ToggleButton {

    /**
     * Called on each toggle by a logged-in user, with the new checked state, before the request is
     * scheduled.
     */
    public interface WishListener {
        void onWishToggled(boolean isChecked);
    }

    private Context context;
    private WishListener listener;
    private Handler handler;
    @Inject ActionApi actionApi;
    @Inject SchedulerProvider schedulers;
    @Inject PreferenceStore session;
    @Inject AnalyticsHelper wishlistAnalytics;
    /**
     * Holds the single wish or unwish request in flight; each new request disposes the previous
     * one first.
     */
    Disposable wishDisposable;
    private Venue venue;
    /**
     * Analytics source passed to trackUnwish; wishes read their source from the session instead.
     */
    private String source;

    public WishButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // The request is delayed so that only the last of several quick taps is sent
    private void scheduleUnwish() {
        // Cancels a pending wish (code 240) so that opposite requests never both fire. Example:
        // checking at 0 ms queues a wish for 300 ms; unchecking at 100 ms removes it and queues an
        // unwish for 400 ms, which then returns early if the venue was never wishlisted, so no
        // request is sent.
        handler.removeMessages(240);
        handler.sendMessageDelayed(handler.obtainMessage(15, venue), 300);
    }

    private void scheduleWish() {
        handler.removeMessages(15);
        handler.sendMessageDelayed(handler.obtainMessage(240, venue), 300);
        // Recorded at tap time rather than when the delayed wish runs, so it is counted even if a
        // later tap cancels the wish.
        new ActivityHelper(context).recordAction();
    }

    private void init(Context context) {
        ((VelreriaApplication) context.getApplicationContext()).getAppComponent().inject(this);
        handler = new WishHandler(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!session.isLoggedIn()) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                } else {
                    // ToggleButton has already flipped its state when onClick runs, so this is the
                    // state the user just chose.
                    boolean isChecked = ((ToggleButton) v).isChecked();
                    if (listener != null) {
                        listener.onWishToggled(isChecked);
                    }

                    if (isChecked) {
                        scheduleWish();
                    } else {
                        scheduleUnwish();
                    }
                }
            }
        });

        // onClick reads this field only when a click happens, and by then it has been assigned.
        this.context = context;
    }

    private void trackWishToggle(boolean isWish, Venue venue) {
        String act = context.getClass().getSimpleName();
        if (isWish)
            AnalyticsEvents.trackWish(wishlistAnalytics, venue, session.getCurrentSource());
    }

    private void unwishVenue(final Venue v) {
        // Returns early for a venue already in the wanted state, so repeated messages send no
        // duplicate request.
        if (!v.isWishlisted()) return;
        AnalyticsEvents.trackUnwish(wishlistAnalytics, v, source);
        Timber.d("unwish venue: " + v.name());
        trackWishToggle(false, v);
        // Local state and cache change before the request so the UI shows the choice at once;
        // onError reverts both.
        v.setWishlisted(false);
        VenueWishlistCache.getInstance().removeWishlisted(v.id);
        if (wishDisposable != null) wishDisposable.dispose();
        wishDisposable = actionApi.unwishVenue(v.id)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        v.setWishlisted(true);
                        VenueWishlistCache.getInstance().addWishlisted(v.id);
                        // The checked state is restored only if the button still shows this venue,
                        // since it may have been given another venue while the request ran.
                        if (venue.id == v.id) setChecked(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void wishVenue(final Venue v) {
        if (v.isWishlisted()) return;
        Timber.d("wish venue: " + v.name());
        trackWishToggle(true, v);
        v.setWishlisted(true);
        VenueWishlistCache.getInstance().addWishlisted(v.id);
        if (wishDisposable != null) wishDisposable.dispose();
        wishDisposable = actionApi.wishVenue(v.id)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        v.setWishlisted(false);
                        VenueWishlistCache.getInstance().removeWishlisted(v.id);
                        // Same guard as for unwish: a button now showing another venue keeps its
                        // state.
                        if (venue.id == v.id) setChecked(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setListener(WishListener listener) {
        this.listener = listener;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
        // Syncs the toggle with the venue without triggering the click listener; venue must not be
        // null.
        setChecked(venue.isWishlisted());
    }

    /**
     * Static, with a weak reference, so delayed messages still in the queue do not keep the button
     * alive.
     */
    private static class WishHandler extends Handler {
        private final WeakReference<WishButton> buttonRef;

        public WishHandler(WishButton button) {
            this.buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message message) {
            WishButton button = buttonRef.get();
            // This is the venue captured when the message was posted, not the button's current
            // venue.
            Venue venue = (Venue) message.obj;
            // A message without a venue, or for a button already gone, is ignored.
            if (null == venue || null == button) return;

            // Codes other than 240 and 15 are ignored.
            switch (message.what) {
                case 240:
                    button.wishVenue(venue);
                    break;
                case 15:
                    button.unwishVenue(venue);
                    break;
            }
        }

    }
}
