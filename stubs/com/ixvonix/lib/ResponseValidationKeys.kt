// Stands in for the attribute keys of Ktor's default response validation (not served): whether a
// call expects success, and the mark of a call already validated.
package com.ixvonix.lib

val ExpectSuccessAttributeKey = AttributeKey<Boolean>("ExpectSuccessAttributeKey")

val ValidateMark = AttributeKey<Unit>("ValidateMark")
