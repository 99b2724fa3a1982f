/*
 * Turns an exception from network work into a NetworkClient.Error value by rethrowing it and
 * letting the catch clauses pick the case by type.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.network.exception.HttpsOnlyPolicyViolationException;
import com.smaato.sdk.core.network.exception.HttpsOnlyPolicyViolationOnRedirectException;
import com.smaato.sdk.core.network.exception.NetworkNotAvailableException;
import com.smaato.sdk.core.network.exception.TaskCancelledException;
import com.smaato.sdk.core.network.exception.TooManyRedirectsException;
import com.smaato.sdk.core.network.execution.ErrorMapper;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 此类提供 Smaato-SDK 中网络模块内的错误映射功能
 **/
public final class NetworkErrorMapper implements ErrorMapper {

    /**
     * The mapper holds no state, so this one shared instance serves every caller.
     */
    public static final NetworkErrorMapper INSTANCE =
        new NetworkErrorMapper();

    @NonNull
    @Override
    public final Object map(@NonNull Exception error) {
        try {
            // The clauses are tried in order and the first matching type wins. For example, a
            // SocketTimeoutException is not a SocketException, so it reaches its own clause and
            // maps to TIMEOUT rather than IO_ERROR. A null argument makes the throw raise
            // NullPointerException, which falls to the last clause and maps to GENERIC.
            throw error;
        } catch (TaskCancelledException e) {
            return NetworkClient.Error.CANCELLED;
        } catch (ProtocolException | UnknownHostException | SocketException e) {
            return NetworkClient.Error.IO_ERROR;
        } catch (NetworkNotAvailableException e) {
            return NetworkClient.Error.NO_NETWORK_CONNECTION;
        } catch (SocketTimeoutException e) {
            return NetworkClient.Error.TIMEOUT;
        } catch (IOException e) {
            return NetworkClient.Error.IO_ERROR;
        } catch (HttpsOnlyPolicyViolationException | HttpsOnlyPolicyViolationOnRedirectException e) {
            return NetworkClient.Error.GENERIC;
        } catch (TooManyRedirectsException e) {
            return NetworkClient.Error.IO_TOO_MANY_REDIRECTS;
        } catch (Exception e) {
            return NetworkClient.Error.GENERIC;
        }
    }
}
