/*
 * Background intent service that uploads an image, given by content URI, as the owner's avatar or
 * cover, choosing between them by the intent action. Each upload first queries the content
 * provider for the file size. It then streams the bytes from the same URI into a JPEG request body
 * whose length is that size. On success the returned owner is saved through Global and a local
 * broadcast tells listeners to refresh. For covers a broadcast is also sent on failure, with a
 * different flags value. The API and scheduler are injected at the start of each handled intent.
 */
package com.velreria.app.services;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.data.retrofit.OwnerApi;
import com.velreria.app.helpers.Global;
import com.velreria.app.models.Owner;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.MediaType;

import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import okio.BufferedSink;
import okio.Okio;
import timber.log.Timber;

public class UploadImageService extends IntentService {

    public static final String TAG = UploadImageService.class.getSimpleName();
    /**
     * Action string for avatar uploads; the cover action is a literal in onHandleIntent.
     */
    public static final String UPLOAD_AVATAR = "com.velreria.app.UPLOAD_AVATAR";

    @Inject
    OwnerApi api;

    @Inject
    SchedulerProvider scheduler;

    public UploadImageService() {
        // The name given to IntentService is used for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent runs on the worker thread; a null intent carries nothing to upload.
        if (null == intent) return;
        Timber.d("Started");
        ((VelreriaApplication) getApplicationContext()).getAppComponent().inject(this);
        final String action = intent.getAction();

        // Both actions read the URI string from the same image_path extra; any other action is
        // ignored.
        if (Objects.equals(action, UPLOAD_AVATAR)) {
            uploadAvatar(intent.getStringExtra("image_path"));
        } else if (Objects.equals(action, "com.velreria.app.UPLOAD_COVER")) {
            uploadCover(intent.getStringExtra("image_path"));
        }

    }

    private void uploadAvatar(final String imagePath) {
        io.reactivex.Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // Queries all columns of the content URI, but only the OpenableColumns.SIZE value
                // in the first row is read.
                Cursor cursor = getContentResolver().query(Uri.parse(imagePath), null, null, null, null);
                try {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    cursor.moveToFirst();
                    Long size = cursor.getLong(sizeIndex);
                    return size;
                } finally {
                    // Closes the cursor whether or not reading the size threw.
                    cursor.close();
                }
            }
        }).flatMap(new Function<Long, SingleSource<Owner>>() {
            @Override
            public SingleSource<Owner> apply(final Long size) {
                // The body is read lazily: contentLength reports the queried size, and writeTo
                // opens a stream only when the HTTP layer writes the body.
                return api.uploadAvatar(new okhttp3.RequestBody() {
                    @Override
                    public long contentLength() {
                        return size;
                    }

                    @Override
                    public MediaType contentType() {
                        return MediaType.get("image/jpeg");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) {
                        try {
                            // Opened inside writeTo, so every write reads the image from its
                            // start; a null stream writes nothing.
                            InputStream is = getContentResolver().openInputStream(Uri.parse(imagePath));
                            if (is != null) {
                                try {
                                    sink.writeAll(Okio.source(is));
                                } finally {
                                    is.close();
                                }
                            }
                        } catch (Throwable t) {
                            // sneakyThrow rethrows the exception unchanged, so an IOException
                            // reaches the HTTP client and fails the upload even though writeTo
                            // declares no throws.
                            throw sneakyThrow(t);
                        }
                    }

                    // Rethrows checked exceptions that the overridden method does not declare
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            }
        }).observeOn(scheduler.io()).subscribe(new DisposableSingleObserver<Owner>() {
            @Override
            public void onError(Throwable e) {
                Timber.e(e);
            }

            @Override
            public void onSuccess(Owner owner) {
                // Saves the owner returned by the server, then broadcasts so screens showing the
                // avatar can reload it.
                Global.with(getApplicationContext()).saveOwner(owner);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(UploadImageService.this).sendBroadcast(new Intent("com.velreria.app.UPDATE_AVATAR"));
            }
        });
    }

    /**
     * Same steps as uploadAvatar but against the cover endpoint, without observeOn, and with a
     * broadcast on failure as well as on success.
     */
    private void uploadCover(final String imagePath) {
        io.reactivex.Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Cursor cursor = getContentResolver().query(Uri.parse(imagePath), null, null, null, null);
                try {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    cursor.moveToFirst();
                    Long size = cursor.getLong(sizeIndex);
                    return size;
                } finally {
                    cursor.close();
                }
            }
        }).flatMap(new Function<Long, SingleSource<Owner>>() {
            @Override
            public SingleSource<Owner> apply(final Long size) {
                return api.uploadCover(new okhttp3.RequestBody() {
                    @Override
                    public long contentLength() {
                        return size;
                    }

                    @Override
                    public MediaType contentType() {
                        return MediaType.get("image/jpeg");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) {
                        try {
                            InputStream is = getContentResolver().openInputStream(Uri.parse(imagePath));
                            if (is != null) {
                                try {
                                    sink.writeAll(Okio.source(is));
                                } finally {
                                    is.close();
                                }
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }

                    // Rethrows checked exceptions that the overridden method does not declare
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            }
        }).subscribe(new DisposableSingleObserver<Owner>() {
            @Override
            public void onError(Throwable e) {
                Timber.e(e);
                // The failure and success broadcasts share one action and differ only in flags, -1
                // here and 0 on success.
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(UploadImageService.this).sendBroadcast(new Intent("com.velreria.app.UPDATE_COVER").setFlags(-1));
            }

            @Override
            public void onSuccess(Owner owner) {
                Global.with(getApplicationContext()).saveOwner(owner);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(UploadImageService.this).sendBroadcast(new Intent("com.velreria.app.UPDATE_COVER").setFlags(0));
            }
        });
    }
}
