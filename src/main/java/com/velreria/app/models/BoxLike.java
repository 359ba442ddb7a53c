/*
 * Pairs a user with a box for the activity stream, where the box supplies both the stream image
 * URL and the parcelable intent extra.
 */
package com.velreria.app.models;

import android.os.Parcelable;

import com.squareup.moshi.Json;

    public class BoxLike implements ActivityStream.ActivityStreamable {
        @Json(name = "user")
        public final User user;

        @Json(name = "box")
        public final Box box;

        /**
         * Leaves both fields null, so box must be set, for example by decoding the box key from
         * JSON, before streamImageUrl is called.
         */
        public BoxLike() {
            this.user = null;
            this.box = null;
        }

        @Override
        public String streamImageUrl() {
            return box.getImageUrl();
        }

        @Override
        public Parcelable streamIntentExtra() {
            return box;
        }

        public BoxLike(User user, Box box) {
            this.user = user;
            this.box = box;
        }
    }
