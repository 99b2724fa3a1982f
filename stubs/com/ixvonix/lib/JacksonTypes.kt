// Stands in for the renamed Jackson core types (jackson-core 2.17.2) that the LoganSquare mappers
// name: LoganSquare's JsonMapper parses and writes through Jackson's own parser, generator and token
// types, so these names are Jackson's types themselves.
package com.ixvonix.lib

typealias JsonParser = com.fasterxml.jackson.core.JsonParser
typealias JsonGenerator = com.fasterxml.jackson.core.JsonGenerator
typealias JsonToken = com.fasterxml.jackson.core.JsonToken
