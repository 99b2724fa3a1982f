// Stand-in for Smaato's ApiResponseMapper (com.smaato.sdk.core.api), which reads an ad server answer, and the
// kinds of answer it can't map: the Smaato SDK is not served here.
package com.smaato.sdk.core.api;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.HeaderUtils;

public final class ApiResponseMapper {
    public final Logger logger;
    public final HeaderUtils headerUtils;
    public final ExpirationTimestampFactory expirationTimestampFactory;

    public ApiResponseMapper(Logger logger, HeaderUtils headerUtils, ExpirationTimestampFactory expirationTimestampFactory) {
        this.logger = logger;
        this.headerUtils = headerUtils;
        this.expirationTimestampFactory = expirationTimestampFactory;
    }

    public static final class MappingException {
        public enum Type {
            NO_AD, BAD_REQUEST, MISSING_AD_TYPE, UNEXPECTED_AD_TYPE, MISSING_CONTENT_TYPE, MISSING_MIME_TYPE,
            MISSING_CHARSET, MISSING_BODY, EMPTY_BODY, UNEXPECTED_HTTP_RESPONSE_CODE, GENERIC
        }
    }
}
