// Stand-in for Ktor's HttpCallValidator under a renamed name: the response validators and exception
// handlers of a client. processException hands the cause to each handler; there are none here.
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HttpCallValidator {
    public final List<Object> responseValidators;
    public final List<Object> callExceptionHandlers;

    public HttpCallValidator(List<Object> responseValidators, List<Object> callExceptionHandlers) {
        this.responseValidators = responseValidators;
        this.callExceptionHandlers = callExceptionHandlers;
    }

    public static Object processException(HttpCallValidator validator, Throwable cause, Continuation<?> continuation) {
        return Unit.INSTANCE;
    }

    public static final class Config {
        public Boolean expectSuccess;
        public final List<Object> responseValidators = new ArrayList<>();
    }
}
