package com.ixvonix.lib

/**
 * A bitmap with the rect it is drawn into, as the facility keeps its pre-cut animation areas
 * (first the bitmap, second the rect in task units).
 */
typealias BitmapRectPair<A, B> = Pair<A, B>
