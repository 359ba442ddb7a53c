/*
 * A toggle that follows or unfollows a user after a delay, so taps within the delay collapse into
 * the last one. A click posts a delayed message carrying the bound user. The handler calls follow
 * or unfollow, which set the user's followed flag and record the change in EventBus before sending
 * the request through ActionApi. On success the source may be rewritten, ProfileFollowHelper is
 * told, and an analytics event is sent; on failure the flag and the EventBus entry are restored.
 * Taps do nothing until bindUser has been called.
 */
package com.velreria.app.views.buttons;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.data.retrofit.ActionApi;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.feature.profilepage.ProfileFollowHelper;
import com.velreria.app.models.User;
import com.velreria.app.state.EventBus;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import timber.log.Timber;

public class FollowButton extends ToggleButton {
    private static final int MSG_FOLLOW = 240;
    private static final int MSG_UNFOLLOW = 15;

    @Inject ActionApi actionApi;
    @Inject SchedulerProvider scheduler;
    @Inject AnalyticsHelper tracker;
    private User user;
    private Handler handler;
    /**
     * Label passed to the follow and unfollow analytics events. It is set by bindUser and may be
     * rewritten after a successful request.
     */
    private String source;
    private ProfileFollowHelper profileHelper;

    private static class FollowHandler extends Handler {
        private final WeakReference<FollowButton> buttonRef;

        public FollowHandler(FollowButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override public void handleMessage(Message msg) {
            FollowButton button = buttonRef.get();
            if (null == button) return;

            if (msg.what == MSG_FOLLOW) {
                button.follow((User) msg.obj);
            }
            else if (msg.what == MSG_UNFOLLOW) {
                button.unfollow((User) msg.obj);
            }
        }
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButton();
    }

    /**
     * Returns at once if the user is already followed, so a stale follow message sends nothing.
     * The tap event is tracked only after this check passes, that is, only when a request is
     * actually made.
     */
    private void follow(final User user) {
        if (user.isFollowed()) return;

        //..tracking
        AnalyticsEvents.trackFollowTap(tracker);

        Timber.d("follow user: " + user.getFullName());

        user.setFollowed(true);
        EventBus.getInstance().addFollow(user.getId());

        actionApi.followUser(new ActionApi.UserId(user.getId())).subscribeOn(scheduler.io()).observeOn(scheduler.ui()).as(AutoDispose.autoDisposable(ViewScopeProvider.from(this))).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // When the button is bound from the followers or followings lists, the source is
                // reported as "Profile". The field itself is overwritten, so later events from
                // this button also report "Profile" until bindUser sets it again.
                if("com.velreria.app.SHOW_FOLLOWERS".equals(source) || "com.velreria.app.SHOW_FOLLOWINGS".equals(source)){
                    source = "Profile";
                }
                profileHelper.onFollowChanged();
                //..tracking
                AnalyticsEvents.trackFollow(tracker,user.getFullName(),source);
            }

            @Override
            public void onError(Throwable t) {
                Timber.e(t);
                EventBus.getInstance().removeFollow(user.getId());
                user.setFollowed(false);
                // For a user the button no longer shows, only the flag and EventBus are rolled
                // back. The check state is reset only when the bound user has the same id as the
                // user in the failed request.
                if (FollowButton.this.user.getId() != user.getId()) return;
                setChecked(false);
            }

        });
    }

    private void scheduleFollow () {
        // drop a pending unfollow and send the follow after a short delay
        handler.removeMessages(MSG_UNFOLLOW);
        // Example: follow, unfollow and follow taps within 300 ms leave a single follow message,
        // which runs 300 ms after the last tap, so follow is called once.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_FOLLOW, user), 300);
    }

    private void scheduleUnfollow () {
        handler.removeMessages(MSG_FOLLOW);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_UNFOLLOW, user), 300);
    }

    private void initButton() {
        ((VelreriaApplication) getContext().getApplicationContext()).getAppComponent().inject(this);
        handler = new FollowHandler(this);
        // Each button creates one helper at construction, and the helper is notified after every
        // successful follow or unfollow.
        profileHelper = new ProfileFollowHelper().init();

        setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no bound user, a tap only flips the toggle's own checked state and nothing
                // is scheduled.
                if (null == user) return;
                if (((ToggleButton) v).isChecked()) {
                    scheduleFollow();
                }
                else {
                    scheduleUnfollow();
                }
            }
        });
    }

    private void unfollow(final User user) {
        // Unlike follow, unfollow tracks no tap event; otherwise it mirrors follow, with the
        // opposite flag and EventBus call.
        if (!user.isFollowed()) return;

        Timber.d("unfollow user: " + user.getFullName());

        user.setFollowed(false);
        EventBus.getInstance().removeFollow(user.getId());

        actionApi.unfollowUser(user.getId()).subscribeOn(scheduler.io()).observeOn(scheduler.ui()).as(AutoDispose.autoDisposable(ViewScopeProvider.from(this))).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if("com.velreria.app.SHOW_FOLLOWERS".equals(source) || "com.velreria.app.SHOW_FOLLOWINGS".equals(source)){
                    source = "Profile";
                }
                profileHelper.onFollowChanged();
                //..tracking
                AnalyticsEvents.trackUnfollow(tracker,user.getFullName(),source);
            }

            @Override
            public void onError(Throwable t) {
                Timber.e(t);
                EventBus.getInstance().addFollow(user.getId());
                user.setFollowed(true);
                if (FollowButton.this.user.getId() != user.getId()) return;
                setChecked(true);
            }
        });

    }

    /**
     * user must be non-null, because its followed flag sets the checked state. Messages already
     * queued for the previous user are not cancelled and still run for that user.
     */
    public void bindUser(User user, String source) {
        this.user = user;
        this.source = source;
        setChecked(user.isFollowed());
    }
}
