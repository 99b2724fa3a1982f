/*
 * Turns a response whose call expects success into an exception when its status is 300 or above.
 * It saves the call once, reads the body text from the copy, and picks the exception class by
 * status range.
 */
package com.ixvonix.lib

suspend fun HttpResponseHolder.validateDefaultResponse() {
    if (!call.attributes[ExpectSuccessAttributeKey]) return

    val statusCode = status.value
    val originCall = call

    // A call that already carries ValidateMark returns early. The mark is put on the saved copy,
    // so validating that copy's response does not throw again.
    if (statusCode < 300 || originCall.attributes.contains(ValidateMark)) {
        return
    }

    val exceptionCall = originCall.save()
    exceptionCall.attributes.put(ValidateMark, Unit)

    val exceptionResponse = exceptionCall.response
    val errorResponse = exceptionResponse.readText()

    // For example, 404 falls in 400..499 and throws ClientRequestException, and 600 falls through
    // to BadResponseException.
    when (statusCode) {
        in 300..399 -> throw RedirectResponseException(exceptionResponse, errorResponse)
        in 400..499 -> throw ClientRequestException(exceptionResponse, errorResponse)
        in 500..599 -> throw ServerResponseException(
            exceptionResponse,
            errorResponse,
        )
        else -> throw BadResponseException(exceptionResponse, errorResponse)
    }
}
