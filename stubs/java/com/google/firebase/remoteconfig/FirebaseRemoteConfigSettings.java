// Stand-in for Firebase Remote Config, which no registry here serves: only the members the app calls.
package com.google.firebase.remoteconfig;

/** With no config server here, there is no fetch for the interval to limit. */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
