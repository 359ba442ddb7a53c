package com.velreria.app.activities.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.velreria.app.R;
import com.velreria.app.feature.ErrorHandler;
import com.velreria.app.feature.ActivityHelper;

/**
 * Base of the screens that inject themselves: it keeps the intent's action, the toolbar title,
 * one progress dialog at a time and the common ways to tell the user something went wrong.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The action of the intent that started this screen.
     */
    protected String action;

    /**
     * When false, back leaves to the front page instead of the previous screen.
     */
    protected boolean canGoBack = true;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    // Title

    public void setToolbarTitle(CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(title);
        else setTitle(title);
    }

    public void setToolbarTitle(@StringRes int title) {
        setToolbarTitle(getString(title));
    }

    // Messages and errors

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(@StringRes int message) {
        showMessage(getString(message));
    }

    public void showErrorMessage(@StringRes int message) {
        showMessage(message);
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    /**
     * Tells the user what went wrong with a request, in words for its kind of failure.
     */
    public void handleError(Throwable error) {
        showMessage(ErrorHandler.INSTANCE.messageFor(this, error));
    }

    public void showGenericError() {
        showMessage(R.string.error_default);
    }

    /**
     * For a screen started without what it shows: tells the user and closes.
     */
    public void finishWithError() {
        ActivityHelper.finishWithError(this);
    }

    /**
     * Sends a visitor without a session back through the launcher, which leads to sign-in.
     */
    public void redirectToLogin() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    // Progress dialog

    public void setProgressDialog(ProgressDialog dialog) {
        hideProgressDialog();
        progressDialog = dialog;
    }

    public ProgressDialog progressDialog() {
        return progressDialog;
    }

    public void showProgressDialog() {
        if (progressDialog != null && !isFinishing()) progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    // Other

    public void hideKeyboard() {
        ActivityHelper.hideKeyboard(this);
    }

    public void setupSearchView(SearchView searchView) {
        ActivityHelper.setupSearchView(searchView);
    }

    /**
     * Whether the device has a location provider switched on.
     */
    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
