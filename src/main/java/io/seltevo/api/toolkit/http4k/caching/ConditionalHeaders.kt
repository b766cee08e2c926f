package io.seltevo.api.toolkit.http4k.caching

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.time.Instant
import org.http4k.core.Request

fun Request.ifNoneMatch(): ETag? = header("If-None-Match")?.let(ETag::parse)

/**
 * An HTTP date such as "Wed, 21 Oct 2015 07:28:00 GMT"; a header that is not one is ignored.
 */
fun Request.ifModifiedSince(): Instant? = header("If-Modified-Since")?.let {
    try {
        Instant.fromEpochSeconds(ZonedDateTime.parse(it, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond())
    } catch (e: DateTimeParseException) {
        null
    }
}
