/*
 * Builds a preference key name for a journey stage on demand by joining a fixed prefix with the
 * owner's keySuffix.
 */
package com.ixvonix.lib;

public final class JourneyPrefKeyProvider extends ArityLambda implements Producer {
    public final int kind;
    public final Object owner;

    public JourneyPrefKeyProvider(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // The value of kind picks the prefix: 0 gives the finished task id set key and 1 gives the
        // task id set key. Any other value throws a NullPointerException through throw null, and
        // owner must be a JourneyStageInfo.
        switch (this.kind) {
            case 0:
                return Intrinsics.stringPlus("prefJourneyFinishTaskIdSet", ((JourneyStageInfo) this.owner).keySuffix);
            case 1:
                return Intrinsics.stringPlus("prefJourneyTaskIdSet", ((JourneyStageInfo) this.owner).keySuffix);
            default:
                throw null;
        }
    }
}
