package com.velreria.app.services;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.core.rx.schedulers.SchedulerProvider;
import com.velreria.app.data.retrofit.OwnerApi;
import com.velreria.app.helpers.Global;
import com.velreria.app.models.Owner;

import io.reactivex.d0;
import io.reactivex.functions.h_2;
import io.reactivex.observers.d_2;

import j.y;

import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import k.g_2;
import k.p;

/**
 * Handles avatar and cover uploads; the intent action picks which, and the image_path extra is
 * parsed as a content URI.
 */
public class UploadImageService extends IntentService {

    public static final String TAG = UploadImageService.class.getSimpleName();

    @Inject
    OwnerApi api;

    @Inject
    SchedulerProvider scheduler;

    public UploadImageService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent ends handling before injection.
        if (null == intent) return;
        m.a.a_2.a("Started");
        ((VelreriaApplication) getApplicationContext()).getAppComponent().inject(this);
        final String action = intent.getAction();

        // Actions other than these two are ignored.
        if (Objects.equals(action, "com.velreria.app.UPLOAD_AVATAR")) {
            uploadAvatar(intent.getStringExtra("image_path"));
        } else if (Objects.equals(action, "com.velreria.app.UPLOAD_COVER")) {
            uploadCover(intent.getStringExtra("image_path"));
        }

    }

    /**
     * Reads the content size, then uploads the image with that length; on success it stores the
     * returned owner and sends an UPDATE_AVATAR intent.
     */
    private void uploadAvatar(final String imagePath) {
        io.reactivex.y.x(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The size comes from the OpenableColumns.SIZE column of the first row the
                // provider returns.
                Cursor cursor = getContentResolver().query(Uri.parse(imagePath), null, null, null, null);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                cursor.moveToFirst();
                Long size = cursor.getLong(sizeIndex);
                cursor.close();
                return size;
            }
        }).s(new h_2<Long, d0<Owner>>() {
            @Override
            public d0<Owner> apply(final Long size) {
                return api.uploadAvatar(new j.d0() {
                    @Override
                    public long a() {
                        return size;
                    }

                    @Override
                    public y b() {
                        // The body is declared as image/jpeg whatever the source format is.
                        return y.g("image/jpeg");
                    }

                    @Override
                    public void i(g_2 sink) {
                        try {
                            // A fresh stream is opened from the URI on every write; a null stream
                            // writes nothing.
                            InputStream is = getContentResolver().openInputStream(Uri.parse(imagePath));
                            if (is != null) sink.B(p.k(is));
                        } catch (Throwable t) {
                            // Checked exceptions are rethrown unchecked so they can leave a method
                            // that does not declare them.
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
        }).A(scheduler.io()).a(new d_2<Owner>() {
            @Override
            public void a(Throwable e) {
                // On failure the avatar path only logs; no UPDATE_AVATAR intent is sent.
                m.a.a_2.b(e);
            }

            @Override
            public void c(Owner owner) {
                Global.getInstance(getApplicationContext()).setOwner(owner);
                b.o.a.a_2.b(UploadImageService.this).d(new Intent("com.velreria.app.UPDATE_AVATAR"));
            }
        });
    }

    /**
     * Same flow as uploadAvatar, but an UPDATE_COVER intent is sent on both outcomes.
     */
    private void uploadCover(final String imagePath) {
        io.reactivex.y.x(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Cursor cursor = getContentResolver().query(Uri.parse(imagePath), null, null, null, null);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                cursor.moveToFirst();
                Long size = cursor.getLong(sizeIndex);
                cursor.close();
                return size;
            }
        }).s(new h_2<Long, d0<Owner>>() {
            @Override
            public d0<Owner> apply(final Long size) {
                return api.uploadCover(new j.d0() {
                    @Override
                    public long a() {
                        return size;
                    }

                    @Override
                    public y b() {
                        return y.g("image/jpeg");
                    }

                    @Override
                    public void i(g_2 sink) {
                        try {
                            InputStream is = getContentResolver().openInputStream(Uri.parse(imagePath));
                            if (is != null) sink.B(p.k(is));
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
        }).a(new d_2<Owner>() {
            @Override
            public void a(Throwable e) {
                m.a.a_2.b(e);
                // Receivers tell the outcomes apart by the flags: -1 here, 0 on success.
                b.o.a.a_2.b(UploadImageService.this).d(new Intent("com.velreria.app.UPDATE_COVER").setFlags(-1));
            }

            @Override
            public void c(Owner owner) {
                Global.getInstance(getApplicationContext()).setOwner(owner);
                b.o.a.a_2.b(UploadImageService.this).d(new Intent("com.velreria.app.UPDATE_COVER").setFlags(0));
            }
        });
    }
}
