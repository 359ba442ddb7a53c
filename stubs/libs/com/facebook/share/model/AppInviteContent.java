// Stand-in for the Facebook Share SDK (com.facebook.android:facebook-share): a plain stand-in, as the Facebook
// service needs an app id and its network.
package com.facebook.share.model;

/** What an app invite links to; no invite is sent here, so the links are not kept. */
public final class AppInviteContent {
    private AppInviteContent() {
    }

    public static class Builder {
        public Builder setApplinkUrl(String applinkUrl) {
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent();
        }
    }
}
