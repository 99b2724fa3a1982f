// Stands in for RxJava's CompletableOnSubscribe under the name the code reaches it by: onAction is the
// subscribe call, given the emitter (Marker3) to complete.
package com.ixvonix.lib;

public interface ActionListener {
    void onAction(Marker3 emitter);
}
