// Stand-in for Firebase Installations' InstallationTokenResult (not served): a token and its expiry.
package com.ixvonix.lib;

public class AuthTokenResult {
    public final String token;
    public final long expiresInSeconds;

    public AuthTokenResult(String token, long expiresInSeconds) {
        this.token = token;
        this.expiresInSeconds = expiresInSeconds;
    }
}
