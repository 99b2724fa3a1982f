package com.ixvonix.lib

/**
 * The app's callback for the SmartCross push SDK, registered in SmartCrossRegistry when the
 * application starts. The code asks nothing of it beyond being registered.
 */
class SmartCrossCallback
