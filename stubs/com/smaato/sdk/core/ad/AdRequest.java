// Stand-in for Smaato's AdRequest (com.smaato.sdk.core.ad), an ad request and its builder: the Smaato SDK is not
// served here.
package com.smaato.sdk.core.ad;

import com.smaato.sdk.core.KeyValuePairs;

public final class AdRequest {
    public final AdSettings adSettings;
    public final UserInfo userInfo;
    public final KeyValuePairs keyValuePairs;
    public final String ubUniqueId;

    AdRequest(Builder builder) {
        this.adSettings = builder.adSettings;
        this.userInfo = builder.userInfo;
        this.keyValuePairs = builder.keyValuePairs;
        this.ubUniqueId = builder.ubUniqueId;
    }

    public static final class Builder {
        private AdSettings adSettings;
        private UserInfo userInfo;
        private KeyValuePairs keyValuePairs;
        private String ubUniqueId;

        public Builder setAdSettings(AdSettings adSettings) {
            this.adSettings = adSettings;
            return this;
        }

        public Builder setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setKeyValuePairs(KeyValuePairs keyValuePairs) {
            this.keyValuePairs = keyValuePairs;
            return this;
        }

        public Builder setUbUniqueId(String ubUniqueId) {
            this.ubUniqueId = ubUniqueId;
            return this;
        }

        /** A request needs its settings. */
        public AdRequest build() {
            if (adSettings == null) {
                throw new IllegalStateException("Missing required parameter: adSettings");
            }
            return new AdRequest(this);
        }
    }
}
