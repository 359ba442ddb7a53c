/*
 * Shows the comments of one food item in a list, pages in more comments ten at a time and posts
 * new ones. onCreate reads the food id and creates the adapter and pagination helper. onCreateView
 * injects dependencies, binds the views and routes the helper's retry and load-more callbacks to
 * loadComments, and the first resume while the helper is still initial loads the first page. Each
 * fetched page goes above the comments already shown and a posted comment is appended at the
 * bottom, where scrollToLatest moves the list. A successful post is also announced on the shared
 * event subject.
 */
package com.velreria.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.adapters.CommentAdapter;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.data.food.FoodRepository;
import com.velreria.app.data.retrofit.ActionApi;
import com.velreria.app.dialog.progress.ProgressDialogs;
import com.velreria.app.feature.CommentAddedEvent;
import com.velreria.app.feature.FoodEvent;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.fragments.base.BaseFragment;
import com.velreria.app.helpers.AppHelper;
import com.velreria.app.helpers.Global;
import com.velreria.app.helpers.PaginationHelper;
import com.velreria.app.models.Comment;
import com.velreria.app.models.Mentionable;
import com.velreria.app.models.User;
import com.velreria.app.views.LoadingView;
import com.velreria.app.views.texts.MentionAutoCompleteTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import timber.log.Timber;

public class CommentFragment extends BaseFragment {
  /**
   * Bundle key written by newInstance and read back in onCreate; both must use it.
   */
  private static final String FOOD_ID = "food_id";
  /**
   * Stays 0 when the fragment was created without arguments.
   */
  private long foodId;
  private CommentAdapter adapter;
  @BindView(R.id.list)
  ListView mList;
  @BindView(R.id.field_comment)
  MentionAutoCompleteTextView mCommentField;
  @BindView(R.id.button_send)
  ImageButton mSendButton;

  /**
   * Created in onCreate so it outlives a recreated view; attached to the list in onCreateView and
   * detached in onDestroyView.
   */
  private PaginationHelper helper;

  /**
   * Kept so onDestroyView can remove it: it is added to the fragment's lifecycle, not the view's,
   * so without removal each recreated view would register one more.
   */
  private LifecycleObserver resumeObserver;

  @Inject
  ActionApi actionApi;

  @Inject
  io.reactivex.subjects.PublishSubject<FoodEvent> eventBus;

  @Inject
  FoodRepository commentRepository;

  @Inject
  SchedulerProvider schedulers;

  @Inject
  AnalyticsHelper analytics;

  /**
   * The posters of each page loaded join the users offered as mentions. The current user is
   * skipped, and a user with several comments is offered once.
   */
  private void updateMentionUsers(List<Comment> comments) {
    List<Mentionable> mentions = new ArrayList<>();
    for (Comment comment : comments) {
      User poster = comment.getUser();
      // Every comment must carry a user, since its id is read without a null check.
      if (!((Global.with(getActivity())).isCurrentUser(poster.getId())))
        mentions.add(new Mentionable(poster));
    }
    mCommentField.getAdapter().addMentions(mentions);
  }

  private void loadComments(final boolean refresh) {
    helper.showLoading();
    // A refresh starts again from 0; loading more asks for the next 10 after those held, e.g. 25
    // comments shown gives offset 25.
    int offset = refresh ? 0 : adapter.getCount();
    commentRepository.getComments(foodId, offset, 10)
        .observeOn(schedulers.ui())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
        .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<Comment>>() {
          @Override
          public void onError(Throwable e) {
            handleError(e);
            helper.showError();
          }

          @Override
          public void onSuccess(List<Comment> comments) {
            // Clearing only once the new page arrives keeps the old comments visible while a
            // refresh is in flight.
            if (refresh) adapter.clearItems();
            // The fetched page is reversed and placed before the comments already shown
            Collections.reverse(comments);
            // Trace: page [a, b, c] becomes [c, b, a] and goes in at index 0, so a ends up
            // directly above the comments loaded earlier.
            adapter.insertItems(0, comments);
            helper.onItemsLoaded(comments.size(), adapter.getCount());
            // Relative times of all held comments are recomputed against now, not just those of
            // the new page.
            adapter.updateTimeAgo(System.currentTimeMillis());
            updateMentionUsers(comments);
            adapter.notifyDataSetChanged();
            if (refresh) scrollToLatest();
          }
        });
  }

  public static CommentFragment newInstance(long foodId) {
    Bundle arguments = new Bundle();
    arguments.putLong(FOOD_ID, foodId);
    CommentFragment fragment = new CommentFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  private void scrollToLatest() {
    // Posting runs the selection after the current call returns, once the list has had the chance
    // to take in the adapter change.
    mList.post(new Runnable() {
      @Override
      public void run() {
        // The last index holds the newest comment, given that pages are prepended and new posts
        // appended.
        mList.setSelection(adapter.getCount() - 1);
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      foodId = getArguments().getLong(FOOD_ID);
    }
    adapter = new CommentAdapter(getActivity());
    helper = new PaginationHelper();

    helper.setReversed(true);
    helper.setPageSize(10);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    ((VelreriaApplication) getActivity().getApplicationContext())
        .getAppComponent()
        .inject(this);

    View view = inflater.inflate(R.layout.fragment_comment, container, false);
    ButterKnife.bind(this, view);

    helper.attachTo(mList);
    helper.setLoadingListener(new LoadingView.LoadingListener() {
      @Override
      public void onRetry() {
        loadComments(true);
      }

      @Override
      public void onLoadMore() {
        loadComments(false);
      }
    });
    helper.getLoadingView().setMinimumHeight(0);
    mList.setAdapter(adapter);

    resumeObserver = new LifecycleObserver() {
      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      void populateData() {
        // Without this check every resume would refresh and clear the list; it loads only while
        // the helper is still in its initial state.
        if (helper.isInitial()) {
          loadComments(true);
        }
      }
    };
    getLifecycle().addObserver(resumeObserver);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (resumeObserver != null) {
      getLifecycle().removeObserver(resumeObserver);
      resumeObserver = null;
    }
    // The helper lives on with the fragment but is detached from the list view being destroyed.
    helper.detach();
  }

  @OnClick(R.id.button_send)
  public void sendComment() {
    String body = mCommentField.getEncodedContent();
    // The encoded content must be under 255 characters: 254 is sent, while 255 or more shows the
    // error instead.
    if (body.length() < 255) {
      ActionApi.CommentWrapper commentWrapper = new ActionApi.CommentWrapper(body);
      actionApi.postComment(foodId, commentWrapper)
          .observeOn(schedulers.ui())
          .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
              mSendButton.setClickable(false);
              setProgressDialog(ProgressDialogs.create(getActivity(), R.string.progress_loading));
              showProgressDialog();
            }
          })
          .doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
              dismissProgressDialog();
              mSendButton.setClickable(true);
            }
          })
          .doOnDispose(new Action() {
            @Override
            public void run() {
              dismissProgressDialog();
              mSendButton.setClickable(true);
            }
          })
          .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
          .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Comment>() {
            @Override
            public void onError(Throwable e) {
              Timber.e(e);
              handleError(e);
            }

            @Override
            public void onSuccess(Comment comment) {
              dismissProgressDialog();
              // The created time is turned into a relative label here, because this comment
              // bypasses the page path that calls updateTimeAgo.
              comment.setTimeAgo(AppHelper
                  .getTimeAgo(getActivity(), comment.getCreatedAt().getTime(),
                      System.currentTimeMillis()));
              // Appended at the end, where the newest comments sit.
              adapter.addItem(comment);
              adapter.notifyDataSetChanged();
              mSendButton.setClickable(true);
              scrollToLatest();
              mCommentField.clearMentions();
              // Other listeners of the shared subject learn which food gained which comment.
              eventBus.onNext(new CommentAddedEvent(foodId, comment));
              AnalyticsEvents.trackFoodEvent(analytics, foodId, "add comment");
            }
          });

      // Runs right after subscribing, before any answer arrives, refreshing the labels of the
      // comments already shown.
      adapter.updateTimeAgo(System.currentTimeMillis());
    } else {
      showErrorMessage(R.string.error_255_characters);
    }
  }
}
