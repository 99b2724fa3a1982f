// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings, which the code names
// FetchConfigSettings (firebase-config is not served): holds the settings the app builds.
package com.ixvonix.lib;

public final class FetchConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    private FetchConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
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
