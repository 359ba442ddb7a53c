/*
 * A toggle that likes or unlikes a food on tap. A tap tells the listener at once and posts a
 * message that runs 300 ms later, and a tap within that time replaces it. The handler calls like
 * or unlike, which update the food's flag and FoodLikeCache for the current owner before calling
 * ActionApi, and restore both if the request fails. When the button thinks the user is logged out,
 * a tap opens FrontpageActivity instead. Login state is read only once, when the button is
 * constructed.
 */
package com.velreria.app.views.buttons;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.data.retrofit.ActionApi;
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity;
import com.velreria.app.helpers.Global;
import com.velreria.app.helpers.PreferenceStore;
import com.velreria.app.models.Food;
import com.velreria.app.state.FoodLikeCache;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import timber.log.Timber;

public class LikeButton extends ToggleButton {
    private static final int MSG_LIKE = 240;
    private static final int MSG_UNLIKE = 15;

    @Inject ActionApi actionApi;
    @Inject PreferenceStore authManager;
    @Inject SchedulerProvider scheduler;
    private Food food;
    private Handler handler;
    private OnLikeChangeListener likeListener;
    /**
     * Read from PreferenceStore only in initButton, so a later login or logout does not change it
     * for this button.
     */
    private boolean loggedIn;

    private static class LikeHandler extends Handler {
        private final WeakReference<LikeButton> buttonRef;

        public LikeHandler(LikeButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override public void handleMessage(Message msg) {
            LikeButton button = buttonRef.get();
            if (null == button) return;

            if (msg.what == MSG_LIKE) {
                button.like((Food) msg.obj);
            }
            else if (msg.what == MSG_UNLIKE) {
                button.unlike((Food) msg.obj);
            }
        }
    }

    public interface OnLikeChangeListener {
        void onLike ();
        void onUnlike ();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButton(context);
    }

    private void scheduleLike () {
        if (null != likeListener) likeListener.onLike();

        // drop a pending unlike and send the like after a short delay
        handler.removeMessages(MSG_UNLIKE);
        // Example: an unlike tap at 0 ms and a like tap at 200 ms leave only a like message, which
        // runs at 500 ms. If the food was liked beforehand, like() returns without a request.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_LIKE, food), 300);
    }

    private void scheduleUnlike () {
        if (null != likeListener) likeListener.onUnlike();

        handler.removeMessages(MSG_LIKE);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_UNLIKE, food), 300);
    }

    private void initButton(Context context) {
        ((VelreriaApplication) getContext().getApplicationContext()).getAppComponent().inject(this);
        handler = new LikeHandler(this);
        loggedIn = authManager.isLoggedIn();

        setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // While loggedIn is true, a null food makes the tap do nothing beyond flipping the
                // toggle.
                if(loggedIn){
                if (null == food) return;
                if (((ToggleButton) v).isChecked()) {
                    scheduleLike();
                }
                else {
                    scheduleUnlike();
                }
              }
                else{
                    // The click has already flipped the toggle, so it is set back to unchecked
                    // before the front page opens, and no message is posted.
                    setChecked(false);
                    Intent intent = new Intent(getContext(), FrontpageActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    private void like(final Food food) {
        if (food.isLiked()) return;
        Timber.d("like food: " + food.getName());

        food.setLiked(true);
        // The cache receives the owner from Global along with the food id, and the error path
        // undoes the change with the same pair.
        FoodLikeCache.getInstance().addLike(food.getId(), Global.with(getContext()).getOwner());

        // The request runs on the io scheduler, its answer comes back on the main thread, and it is
        // disposed with the view's scope.
        actionApi.likeFood(food.getId()).subscribeOn(scheduler.io()).observeOn(scheduler.ui()).as(AutoDispose.autoDisposable(ViewScopeProvider.from(this))).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable t) {
                Timber.e(t);
                food.setLiked(false);
                FoodLikeCache.getInstance().removeLike(food.getId(), Global.with(getContext()).getOwner());

                // The request's food was captured at tap time. If the button has since been given
                // another food, only the data is rolled back; the check state is reset only when
                // the ids still match.
                if (LikeButton.this.food.getId() != food.getId()) return;
                    setChecked(false);
            }
        });
    }

    private void unlike(final Food food) {
        if (!food.isLiked()) return;
        Timber.d("unlike food: " + food.getName());

        food.setLiked(false);
        FoodLikeCache.getInstance().removeLike(food.getId(), Global.with(getContext()).getOwner());

        actionApi.unlikeFood(food.getId()).subscribeOn(scheduler.io()).observeOn(scheduler.ui()).as(AutoDispose.autoDisposable(ViewScopeProvider.from(this))).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable t) {
                Timber.e(t);
                food.setLiked(true);
                FoodLikeCache.getInstance().addLike(food.getId(), Global.with(getContext()).getOwner());

                if (LikeButton.this.food.getId() != food.getId()) return;
                    setChecked(true);
            }
        });
    }

    /**
     * food must be non-null, because isLiked is called on it. Pending messages for the previous
     * food are not cancelled and still act on that food.
     */
    public void setFood(Food food) {
        this.food = food;
        setChecked(food.isLiked());
    }

    public void setOnLikeChangeListener(OnLikeChangeListener listener) {
        likeListener = listener;
    }
}
