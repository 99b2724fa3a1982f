/*
 * Consumer for the parse result of an icon's click element. It stores the parsed IconClicks value
 * on the Icon builder and appends that parse's errors to the error list passed in, so errors from
 * the icon's child elements gather in one list.
 */
package com.ixvonix.lib;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class IconClicksConsumer implements NonNullConsumer {

    public final List<ParseError> errors;
    public final Icon.Builder builder;

    public IconClicksConsumer(Icon.Builder builder, List<ParseError> errors) {
        this.builder = builder;
        this.errors = errors;
    }

    @Override
    public final void accept(Object o) {
        ParseResult iconClicksParseResult = (ParseResult) o;
        builder.setIconClicks((IconClicks) iconClicksParseResult.value);
        ParseUtils.addAll(errors, errors, iconClicksParseResult.errors);
    }
}
