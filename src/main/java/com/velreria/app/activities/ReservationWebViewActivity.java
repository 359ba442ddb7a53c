/*
 * Shows a reservation partner's booking page in the WebView and lets the user switch between the
 * first two partners from the menu. When a page starts loading, its URL is checked against the
 * shown partner's confirmation URL. A match marks the booking confirmed and sets RESULT_OK. On
 * destroy, either a confirmed event or an exited event is sent to analytics for the partner then
 * shown.
 */
package com.velreria.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.helpers.DeepLinkWebViewClient;
import com.velreria.app.models.ReservationPartners;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import javax.inject.Inject;

public class ReservationWebViewActivity extends WebViewActivity{
    @Inject
    AnalyticsHelper tracker;

    private List<ReservationPartners> partners;
    /**
     * Holds the index of the partner a switch would load, not the one shown. For example, on start
     * partner 0 is loaded and this is set to 1.
     */
    private int partnerIndex;
    /**
     * Starts as venue and becomes switch at the first partner switch; analytics events read it.
     */
    private String source = "venue";
    private String venueName;
    private String venueId;
    /**
     * Once set by a matching page load it stays true, and onDestroy reads it to pick the event.
     */
    private boolean confirmed = false;

    /**
     * Because partnerIndex names the next partner, this returns the index of the partner currently
     * shown.
     */
    private int getOtherPartnerIndex(){
        return partnerIndex == 0 ? 1 : 0;
    }

    private ReservationPartners getPartner(int index){
        return partners.get(index);
    }

    @Override
    public void onBackPressed() {
        WebView webView = getWebView();
        // Back first steps through the WebView's history, and leaves the activity only when there
        // is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((VelreriaApplication)getApplicationContext()).getAppComponent().injectReservationWebView(this);
        Intent intent = getIntent();
        Bundle extras = getIntent().getExtras();
        // The list must have at least one entry, because getPartner(0) is read just below.
        partners = extras.getParcelableArrayList("reservation_partner");
        venueName = intent.getStringExtra("venue_name");
        venueId = intent.getStringExtra("venue_id");
        ReservationPartners partner = getPartner(0);
        String partnerName =  partner.getName();
        String url = partner.getPartnerBookingUrl();
        // Set to 1 even when there is only one partner; onCreateOptionsMenu hides the switch item
        // in that case.
        partnerIndex = 1;
        if(partnerName == null){
            partnerName = "";
        }

        if(venueName == null){
            venueName = "";
        }

        if(venueId == null){
            venueId = "";
        }

        setToolbarTitle(partnerName + " | " + venueName);

        getWebView().setWebViewClient(new DeepLinkWebViewClient(this, "com.velreria.app.RESERVATION"){
            @Override
            public boolean shouldOverrideUrlLoading(Uri url) {
                // Returns false for every Uri, so this subclass claims no link itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                getProgressBar().setVisibility(View.VISIBLE);
                // The check uses the shown partner's confirmation URL and matches it as a
                // substring anywhere in the page URL.
                int otherPartnerIndex = getOtherPartnerIndex();
                if(otherPartnerIndex < partners.size()) {
                    ReservationPartners partner = partners.get(otherPartnerIndex);
                    String confirmationUrl = partner.getConfirmationUrl();
                    if (!TextUtils.isEmpty(confirmationUrl) && url.contains(confirmationUrl)) {
                        confirmed = true;
                        setResult(Activity.RESULT_OK);
                    }
                }else{
                    // Reports a non-fatal exception to Crashlytics instead of reading outside the
                    // list.
                    FirebaseCrashlytics.getInstance().recordException(new ArrayIndexOutOfBoundsException("currentPartnerIndex invalid"));
                }
            }
        });
        WebView webview = getWebView();
        webview.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.switch_reservation_partner, menu);
        if(partners.size() > 1) {
            MenuItem button = menu.findItem(R.id.switch_partner);
            // The title names the partner a tap would switch to.
            button.setTitle(String.format(getString(R.string.use_partner_name), getPartner(partnerIndex).getName()));
        }else{
            menu.findItem(R.id.switch_partner).setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy(){
        // previousPartner is the partner shown at close, which the confirmed or exited event
        // records.
        ReservationPartners previousPartner = getPartner(getOtherPartnerIndex());
        if(confirmed) {
            AnalyticsEvents.trackReservationConfirmed(tracker, source, venueName, previousPartner);
        }else{
            AnalyticsEvents.trackReservationExited(tracker, venueName, venueId, previousPartner);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            case R.id.switch_partner:
                // Trace of a first switch: previous is partner 0 and partner is partner 1, and the
                // switched event still carries source venue. Page 1 then loads, source becomes
                // switch, and partnerIndex flips to 0.
                ReservationPartners previousPartner = getPartner(getOtherPartnerIndex());
                ReservationPartners partner = getPartner(partnerIndex);
                AnalyticsEvents.trackReservationPartnerSwitched(tracker, source, venueName, previousPartner, partner);
                WebView webview = getWebView();
                String newUrl = partner.getPartnerBookingUrl();
                webview.loadUrl(newUrl);
                String partnerName = partner.getName();
                if(partnerName == null){
                    partnerName = "";
                }
                setToolbarTitle(partnerName + " | " + venueName);
                source = "switch";
                partnerIndex = partnerIndex == 0 ? 1 : 0;
                // Runs 100 ms later and reads the already flipped index, so the item then names
                // the partner a further switch would load.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.setTitle(String.format(getString(R.string.use_partner_name), getPartner(partnerIndex).getName()));
                    }
                }, 100);
                // Sent after source was set, so the opened event carries switch.
                AnalyticsEvents.trackReservationOpened(tracker, source, venueName, venueId, partner);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
