package com.norsalix.art.request;

/**
 * The user host's API. No call of it is made by the app.
 */
public interface AuthApi {
}
