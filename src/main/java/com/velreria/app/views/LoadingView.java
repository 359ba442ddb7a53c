/*
 * Shows the footer state of a loading list: a spinner, a load-more button, an error panel with or
 * without its retry button, or nothing, plus an optional empty view supplied by the caller. Each
 * show method sets the child visibilities and then records its code in state, while setState
 * stores a code and lets updateForState call the matching method. Clicks on the load-more and
 * retry buttons go to a LoadingListener registered through setLoadingViewListener.
 */
package com.velreria.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.helpers.AppHelper;

public class LoadingView extends RelativeLayout
{

	/**
	 * Receives button clicks: onLoadMore from the load-more button, onRetry from the error panel's
	 * retry button.
	 */
	public static interface LoadingListener
	{
		public void onRetry();

		public void onLoadMore();
	}

	@BindView(R.id.progress)
	ProgressBar mProgressSpinner;
	@BindView(R.id.load_more)
	Button mLoadMoreButton;
	@BindView(R.id.error)
	View mFailedView;
	@BindView(R.id.error_text)
	TextView mErrorText;
	private LoadingListener listener;
	/**
	 * Codes: 0 loading, 1 load more, 2 failed with retry, 3 empty or hidden, 4 error without
	 * retry.
	 */
	protected int state;
	private View emptyView;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public LoadingView(Context context) {
		super(context);
		this.initView();
	}

	public void hideIndicators() {
		this.mProgressSpinner.setVisibility(View.GONE);
		this.mLoadMoreButton.setVisibility(GONE);
		this.mFailedView.setVisibility(View.GONE);
	}

	protected void initView() {
		View view = LayoutInflater.from(this.getContext()).inflate(
				R.layout.widget_loading_view, this, true);
		ButterKnife.bind(this, view);
		mErrorText.setText(getContext().getString(R.string.error_loading));
		this.state = 0;
		// Sets a minimum height of 10 dp, converted to pixels by AppHelper for this device.
		setMinimumHeight(AppHelper.dpToPx(10, this.getResources()));
	}

	public void updateForState() {
		// Codes outside 0 to 4 match no case and change nothing. Code 3 only hides this whole
		// view, unlike showEmptyView, which keeps it visible.
		switch (state) {
			case 0:
				this.showLoading();
				break;
			case 1:
				this.showLoadMore();
				break;
			case 2:
				this.showFailed();
				break;
			case 3:
				this.setVisibility(View.GONE);
				break;
			case 4:
				this.showErrorWithoutRetry();
				break;
		}
	}

	public void showEmptyView() {
		this.setVisibility(VISIBLE);
		mProgressSpinner.setVisibility(GONE);
		mLoadMoreButton.setVisibility(GONE);
		mFailedView.setVisibility(GONE);
		if (emptyView != null)
			emptyView.setVisibility(VISIBLE);
		this.state = 3;
	}

	public void showFailed() {
		this.setVisibility(View.VISIBLE);
		this.mProgressSpinner.setVisibility(View.GONE);
		this.mLoadMoreButton.setVisibility(View.GONE);
		this.mFailedView.setVisibility(View.VISIBLE);
		mFailedView.findViewById(R.id.error_button).setVisibility(VISIBLE);
		if (emptyView != null)
			emptyView.setVisibility(GONE);
		this.state = 2;
	}

	public void reset() {
		this.hideIndicators();
	}

	public int getState() {
		return state;
	}

	public void showLoading() {
		this.setVisibility(VISIBLE);
		this.mProgressSpinner.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so the button keeps its space in the layout while the
		// spinner shows.
		this.mLoadMoreButton.setVisibility(View.INVISIBLE);
		this.mFailedView.setVisibility(View.GONE);
		if (emptyView != null)
			emptyView.setVisibility(GONE);
		this.state = 0;
	}

	public void showLoadMore() {
		this.setVisibility(View.VISIBLE);
		this.mProgressSpinner.setVisibility(View.GONE);
		this.mLoadMoreButton.setVisibility(View.VISIBLE);
		this.mFailedView.setVisibility(View.GONE);
		if (emptyView != null)
			emptyView.setVisibility(GONE);
		this.state = 1;
	}

	public void showErrorWithoutRetry() {
		this.setVisibility(VISIBLE);
		this.mProgressSpinner.setVisibility(GONE);
		this.mLoadMoreButton.setVisibility(GONE);
		this.mFailedView.setVisibility(VISIBLE);
		mFailedView.findViewById(R.id.error_button).setVisibility(GONE);
		mLoadMoreButton.setVisibility(View.GONE);
		if (emptyView != null)
			emptyView.setVisibility(VISIBLE);
		this.state = 4;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		// The view is added before its params are read because addView gives the child
		// RelativeLayout params, which the cast below needs; CENTER_IN_PARENT then centres it.
		this.addView(emptyView);
		((LayoutParams) emptyView.getLayoutParams())
				.addRule(CENTER_IN_PARENT, 1);
		this.emptyView.setVisibility(GONE);
	}

	public void setLoadingViewListener(LoadingListener listener) {
		// A null listener is ignored, which leaves any earlier handlers in place.
		if (listener == null) {
			return;
		}

		this.listener = listener;

		this.mLoadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadingView.this.listener.onLoadMore();
			}
		});

		Button errorButton = (Button) this.mFailedView
				.findViewById(R.id.error_button);
		errorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadingView.this.listener.onRetry();
			}
		});
	}

	/**
	 * The field is set first because updateForState switches on it.
	 */
	public void setState(int state) {
		this.state = state;
		this.updateForState();
	}
}
