/*
 * A shared consumer that takes ParseError values and keeps nothing; any other argument fails the
 * cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ParseError;

public final class ParseErrorSink implements Consumer {

  public static final ParseErrorSink INSTANCE = new ParseErrorSink();

  @Override
  public final void accept(Object param) {
    // Parse errors are ignored.
    ParseError it = (ParseError) param;
  }
}
