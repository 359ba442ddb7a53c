/*
 * Shows one venue as a marker on a map and offers directions to it. onCreate reads the venue from
 * the "venue" extra and keeps its name, street and coordinates in fields. It then asks the map
 * fragment for its map, and setupMap places the marker and camera from those fields once the map
 * arrives. The directions menu item and a tap on the marker's info window both open a maps URL
 * with the venue coordinates as the destination.
 */
package com.velreria.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.models.Venue;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapViewActivity extends BaseActivity implements GoogleMap.OnInfoWindowClickListener {

    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Stays null until the map callback delivers it; initMap checks it so the map is requested at
     * most once per instance.
     */
    private GoogleMap map;

    private double latitude;
    private double longitude;

    private String venueName;
    private String venueStreet;

    /**
     * The marker shows the venue name as its title and the street as its snippet, with the app's
     * pin icon. moveCamera jumps to the venue at zoom 18 without animating.
     */
    private void setupMap(GoogleMap map) {
        this.map = map;
        MarkerOptions markerOptions = new MarkerOptions();

        LatLng venueLocation = new LatLng(latitude, longitude);

        markerOptions = markerOptions
                .position(venueLocation)
                .title(venueName)
                .snippet(venueStreet)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));

        map.addMarker(markerOptions);
        this.map.setOnInfoWindowClickListener(this);
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(venueLocation, 18.0f));
    }

    private void initMap() {
        // The fragment with id map is cast to SupportMapFragment, so the layout has to hold a map
        // fragment under that id.
        if (map == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    setupMap(googleMap);
                }
            });
        }
    }

    public void openDirections() {
        // Coordinates are joined in their default double form; 52.5 and 13.4 become "52.5,13.4"
        // after daddr=.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_view);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Venue venue = getIntent().getParcelableExtra("venue");

        // Without a venue there is nothing to place, so the screen reports an error and closes
        // before touching the map.
        if (venue == null) {
            showGenericError();
            finish();
            return;
        }

        setToolbarTitle(venue.name());
        venueName = venue.name();
        venueStreet = venue.printStreet();
        // The fields are filled before initMap because setupMap reads them when the map arrives.
        latitude = venue.getVenueLocation().toLocation().getLatitude();
        longitude = venue.getVenueLocation().toLocation().getLongitude();
        initMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.direction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, the direction item opens directions, and anything else goes to
        // the base class.
        switch(item.getItemId()) {
            case android.R.id.home: // Home button pressed
                finish();
                return true;

            case R.id.direction:
                openDirections();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
        startActivity(intent);
    }
}
