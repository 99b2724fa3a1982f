// Stand-in for ExoPlayer's Player, under the name its renamed SparseArrayBinder keeps it by.
package com.ixvonix.lib;

public interface Renderer {
}
