package com.velreria.app.fragments.base;

import android.app.ProgressDialog;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velreria.app.feature.ErrorHandler;

/**
 * Base of the fragments that inject themselves: errors, one progress dialog at a time and the
 * host's title.
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }

    public void handleError(Throwable error) {
        ErrorHandler.showError(this, error);
    }

    public void showErrorMessage(@StringRes int message) {
        ErrorHandler.showErrorMessage(this, message);
    }

    public void setProgressDialog(ProgressDialog dialog) {
        dismissProgressDialog();
        progressDialog = dialog;
    }

    public void showProgressDialog() {
        if (progressDialog != null && isAdded()) progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void setScreenTitle(String title) {
        if (!(getActivity() instanceof AppCompatActivity)) return;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(title);
    }

    /**
     * Called by a subclass once its view is built, to run a transition it postponed for it.
     */
    public void onViewSetupComplete() {
        startPostponedEnterTransition();
    }
}
