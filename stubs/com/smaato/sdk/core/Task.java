// Stand-in for Smaato's Task (com.smaato.sdk.core), a running network task: the Smaato SDK is not served here.
package com.smaato.sdk.core;

public interface Task {
}
