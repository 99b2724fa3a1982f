package com.ixvonix.lib

import java.util.Timer

/**
 * The timer thread (named for its screen) that steps the replay of a finished picture.
 */
class PaintingTimer(name: String) : Timer(name)
