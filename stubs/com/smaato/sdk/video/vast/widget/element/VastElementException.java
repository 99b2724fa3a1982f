// Stand-in for Smaato's VastElementException (com.smaato.sdk.video.vast.widget.element): the Smaato SDK is not
// served here.
package com.smaato.sdk.video.vast.widget.element;

public final class VastElementException extends Exception {
}
