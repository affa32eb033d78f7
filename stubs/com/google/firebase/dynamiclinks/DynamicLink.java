// Stand-in for Firebase Dynamic Links' link builder. The long link is the prefix with the link and
// the parameters in its query; the short link is the prefix, "/" and a code computed from the long
// link. The task fails when the link or an http(s) prefix is missing.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {
    public static class Builder {
        private Uri link;
        private String prefix;
        private final StringBuilder query = new StringBuilder();

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            query.append(parameters.query);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            query.append(parameters.query);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            query.append(parameters.query);
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            if (link == null || prefix == null || !prefix.matches("https?://[^/]+.*")) {
                return Tasks.forException(new IllegalArgumentException("a link and an http(s) domain prefix are needed"));
            }
            String long_link = prefix + "/?link=" + Uri.encode(link.toString()) + query;
            Uri short_link = Uri.parse(prefix + "/" + Integer.toString(long_link.hashCode() & 0x7fffffff, 36));
            return Tasks.forResult(() -> short_link);
        }
    }

    public static class AndroidParameters {
        final String query;

        AndroidParameters(String query) {
            this.query = query;
        }

        public static class Builder {
            private String query;

            public Builder(String packageName) {
                query = "&apn=" + Uri.encode(packageName);
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                query += "&afl=" + Uri.encode(fallbackUrl.toString());
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(query);
            }
        }
    }

    public static class IosParameters {
        final String query;

        IosParameters(String query) {
            this.query = query;
        }

        public static class Builder {
            private String query;

            public Builder(String bundleId) {
                query = "&ibi=" + Uri.encode(bundleId);
            }

            public Builder setAppStoreId(String appStoreId) {
                query += "&isi=" + Uri.encode(appStoreId);
                return this;
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                query += "&ifl=" + Uri.encode(fallbackUrl.toString());
                return this;
            }

            public IosParameters build() {
                return new IosParameters(query);
            }
        }
    }

    public static class SocialMetaTagParameters {
        final String query;

        SocialMetaTagParameters(String query) {
            this.query = query;
        }

        public static class Builder {
            private String query = "";

            public Builder setTitle(String title) {
                query += "&st=" + Uri.encode(title);
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(query);
            }
        }
    }
}
