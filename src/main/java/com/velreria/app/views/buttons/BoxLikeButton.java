/*
 * A toggle that likes or unlikes a box on tap, with a delay so that taps within it collapse into
 * the last one. A click tells the listener at once and posts a delayed message carrying the bound
 * box. The handler then calls like or unlike, which change the box's liked flag and Analytics
 * before sending the request through BoxRepository, and undo both if the request fails. Taps do
 * nothing until setBox has been called, and setBox also sets the checked state from the box.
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
import com.velreria.app.data.box.BoxRepository;
import com.velreria.app.models.Box;
import com.velreria.app.analytics.Analytics;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import timber.log.Timber;

public class BoxLikeButton extends ToggleButton {
    /**
     * The handler compares these two codes to choose between like and unlike, so they only need to
     * differ from each other.
     */
    private static final int MSG_LIKE = 240;
    private static final int MSG_UNLIKE = 15;

    @Inject BoxRepository boxRepository;
    @Inject SchedulerProvider scheduler;

    private Box box;
    private Handler handler;
    private OnBoxLikeChangeListener likeListener;

    /**
     * Queued messages reach the button only through a weak reference, so a message still waiting
     * in the queue does not keep a discarded button alive. If the button has been collected, the
     * message is dropped.
     */
    private static class BoxLikeHandler extends Handler {
        private final WeakReference<BoxLikeButton> buttonRef;

        public BoxLikeHandler (BoxLikeButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override public void handleMessage(Message msg) {
            BoxLikeButton button = buttonRef.get();
            if (null == button) return;

            if (msg.what == MSG_LIKE) {
                button.like((Box) msg.obj);
            }
            else if (msg.what == MSG_UNLIKE) {
                button.unlike((Box) msg.obj);
            }
        }
    }

    public interface OnBoxLikeChangeListener {
        void onLike ();
        void onUnlike ();
    }

    public BoxLikeButton (Context context, AttributeSet attrs) {
        super(context, attrs);
        initButton();
    }

    /**
     * The listener hears about the tap at once, before the delay and before like() checks the
     * flag, so it is told even when no request ends up being sent.
     */
    private void scheduleLike () {
        if (null != likeListener) likeListener.onLike();

        // drop a pending unlike and send the like after a short delay
        handler.removeMessages(MSG_UNLIKE);
        // Example: a like tap and then an unlike tap within 300 ms leave only the unlike message.
        // When it runs, the box is still unliked, so unlike returns without making a request.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_LIKE, box), 300);
    }

    private void scheduleUnlike () {
        if (null != likeListener) likeListener.onUnlike();

        handler.removeMessages(MSG_LIKE);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_UNLIKE, box), 300);
    }

    private void initButton () {
        ((VelreriaApplication) getContext().getApplicationContext()).getAppComponent().inject(this);
        handler = new BoxLikeHandler(this);

        setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (null == box) return;
                if (((ToggleButton) v).isChecked()) scheduleLike();
                else scheduleUnlike();
            }
        });
    }

    private void like (final Box box) {
        // Returning on an already liked box turns a repeated like message into a no-op. The flag
        // is set before the request, so a second message sees it.
        if (box.isLiked()) return;
        Timber.d("like food: " + box.getName());

        box.setLiked(true);
        Analytics.getInstance().addLike(box.getId());

        // The request runs on the io scheduler, its answer comes back on the main thread, and it is
        // disposed with the view's scope.
        boxRepository.likeBox(box.getId()).subscribeOn(scheduler.io()).observeOn(scheduler.ui()).as(AutoDispose.autoDisposable(ViewScopeProvider.from(this))).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override public void onComplete () {}

            @Override public void onError (Throwable t) {
                Timber.e(t);
                box.setLiked(false);
                Analytics.getInstance().removeLike(box.getId());

                // The message carried the box that was bound at tap time. The check state is
                // reverted only when the button still shows a box with the same id, so a button
                // that has been rebound is left alone.
                if (BoxLikeButton.this.box.getId() == box.getId()) {
                    setChecked(false);
                }
            }
        });
    }

    private void unlike (final Box box) {
        if (!box.isLiked()) return;
        Timber.d("unlike food: " + box.getName());

        box.setLiked(false);
        Analytics.getInstance().removeLike(box.getId());

        boxRepository.unlikeBox(box.getId()).subscribeOn(scheduler.io()).observeOn(scheduler.ui()).as(AutoDispose.autoDisposable(ViewScopeProvider.from(this))).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override public void onComplete () {}

            @Override public void onError (Throwable t) {
                Timber.e(t);
                box.setLiked(true);
                Analytics.getInstance().addLike(box.getId());

                if (BoxLikeButton.this.box.getId() == box.getId()) {
                    setChecked(true);
                }
            }
        });
    }

    /**
     * box must be non-null, because isLiked is called on it. Rebinding does not cancel messages
     * already posted for the previous box, and those still act on that box.
     */
    public void setBox(Box box) {
        this.box = box;
        setChecked(box.isLiked());
    }

    public void setOnLikeChangeListener(OnBoxLikeChangeListener listener) {
        likeListener = listener;
    }
}
