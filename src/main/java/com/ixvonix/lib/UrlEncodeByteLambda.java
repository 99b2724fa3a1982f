/*
 * Appends one byte to the shared StringBuilder in URL-encoded form each time it is invoked with a
 * number, and returns Unit.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class UrlEncodeByteLambda extends ArityLambda implements Function1 {
    public final StringBuilder $this_encode;
    public final boolean $spaceAsPlus;
    public final boolean encodeUnsafe;

    public UrlEncodeByteLambda(boolean z, StringBuilder sb, boolean z3) {
        super(1);
        this.$spaceAsPlus = z;
        this.$this_encode = sb;
        this.encodeUnsafe = z3;
    }

    @Override
    public Object invoke(Object obj) {
        // Only the low eight bits of the number are used.
        byte b = ((Number) obj).byteValue();

        if (b == ' ') {
            if (this.$spaceAsPlus) {
                this.$this_encode.append('+');
            } else {
                this.$this_encode.append("%20");
            }
        } else if ((UrlCodecs.UNRESERVED_CHARS.contains(b)) || (!this.encodeUnsafe && UrlCodecs.PROTOCOL_CHARS.contains(b))) {
            this.$this_encode.append((char) b);
        } else {
            this.$this_encode.append(UrlCodecs.percentEncode(b));
        }
        return Unit.INSTANCE;
    }
}
