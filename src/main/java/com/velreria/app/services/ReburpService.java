/*
 * Started service that makes one reburp API call for a food and box taken from the start intent,
 * then stops itself. Callers build the extras with createArguments, and onStartCommand injects the
 * API through the application's component before making the call. Each request stops the service
 * by its own start id whether the call succeeds or fails, so a later start that is still running
 * is not ended by an earlier one.
 */
package com.velreria.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.data.retrofit.ReburpApi;
import com.velreria.app.models.Food;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import timber.log.Timber;

public class ReburpService extends Service {

    @SuppressWarnings("unused")
    private static final String TAG = ReburpService.class.getSimpleName();

    public static final String KEY_FOOD_ID = "food_id";
    public static final String KEY_BOX_ID = "box_id";
    @Inject
    ReburpApi service;

    public ReburpService() {
    }

    /**
     * Packs both ids under the same keys that onStartCommand reads; a missing extra falls back to
     * 0 there.
     */
    public static Bundle createArguments(long foodId, long boxId) {
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_FOOD_ID, foodId);
        arguments.putLong(KEY_BOX_ID, boxId);
        return arguments;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start the service.
        return null;
    }

    @Override
    public void onCreate() {
        Timber.d("Service created");
    }

    @Override
    public void onDestroy() {
        Timber.d("Service destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Timber.d("Service started");
        ((VelreriaApplication) getApplicationContext()).getAppComponent().inject(this);
        // A null intent carries no ids, so no call is made.
        if (intent == null) return START_NOT_STICKY;
        reburpFood(intent.getLongExtra(KEY_FOOD_ID, 0), intent.getLongExtra(KEY_BOX_ID, 0), startId);
        return START_NOT_STICKY;
    }

    private void reburpFood(long foodId, long boxId, final int startId) {
        Map<String, String> params = new HashMap<>();
        // Only the box id goes into the parameter map; the food id is passed to the call
        // separately.
        params.put("box_id", String.valueOf(boxId));
        service.reburp(foodId, params).subscribeWith(new DisposableSingleObserver<Food>() {
            @Override
            public void onError(Throwable e) {
                Timber.e(e);
                // Stopping by start id on both outcomes ends the service only when this is the
                // most recent start.
                stopSelf(startId);
            }

            @Override
            public void onSuccess(Food food) {
                stopSelf(startId);
            }
        });
    }

}
