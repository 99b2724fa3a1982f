package com.ixvonix.lib;

/**
 * What a merchandise entry gives: hints used up one at a time, diamonds, a product kept for good
 * once bought, or a subscription. Stored by name when a Merchandise is parcelled.
 */
public enum ItemType {
    ONE_SHOT,
    DIAMOND,
    PERMANENT,
    SUBSCRIPTION
}
