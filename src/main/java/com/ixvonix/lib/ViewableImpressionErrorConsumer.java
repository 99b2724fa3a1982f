/*
 * Consumer that records a ViewableImpression parse failure in the shared error list. It ignores
 * the value it receives and adds the same fixed message on every call.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ParseError;

import java.util.List;

public final class ViewableImpressionErrorConsumer implements Consumer {

  public final List<ParseError> errors;

  public ViewableImpressionErrorConsumer(List<ParseError> errors) {
    this.errors = errors;
  }

  @Override
  public final void accept(Object o) {
    errors.add(ParseError.buildFrom(
        "ViewableImpression",
        new Exception("Unable to parse tags in ViewableImpression")
    ));
  }
}
