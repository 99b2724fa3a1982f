// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings, which the code names
// FetchConfigSettings (firebase-config is not served): holds the settings the app builds; the fetch timeout
// keeps Remote Config's default of 60 seconds.
package com.ixvonix.lib;

public final class FetchConfigSettings {
    public final long fetchTimeoutSeconds = 60L;
    public final long minimumFetchIntervalSeconds;

    private FetchConfigSettings(Builder builder) {
        this.minimumFetchIntervalSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalSeconds;
    }

    public static final class Builder {
        private long minimumFetchIntervalInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FetchConfigSettings build() {
            return new FetchConfigSettings(this);
        }
    }
}
