// Stand-in for the Smaato SDK's JavaScript bridge controller, which AdInitializer names JsController
// (the SDK is not served): the object an ad initialiser is handed along with its context.
package com.ixvonix.lib;

public class JsController {
}
