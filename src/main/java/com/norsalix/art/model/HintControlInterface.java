package com.norsalix.art.model;

/**
 * Handed from a fragment to its activity through ActivityCallFragmentListener.setListener, so the
 * activity can reach the fragment's hint controls.
 */
public interface HintControlInterface {
}
