/*
 * Routes a request to one of two caller-supplied response builders based on its conditional
 * headers. If-None-Match is compared with the md5() of a single versionable value or of a list.
 * If-Modified-Since is checked with hasBeenModifiedSince on a value, or on any element of a list.
 * The headers are read through the Request context parameter. Only the branches for a changed or
 * missing condition are suspend functions, so the matching and not-modified builders cannot call
 * suspending code.
 */
package io.seltevo.api.toolkit.http4k.caching

import io.seltevo.api.toolkit.model.Modifiable
import io.seltevo.api.toolkit.model.Versionable
import io.seltevo.api.toolkit.model.md5
import kotlin.time.Instant
import org.http4k.core.Request
import org.http4k.core.Response

// Without an If-None-Match header, noneMatch is called with null.
context(request: Request)
suspend fun <T : Versionable> T.ifNoneMatch(
    noneMatch: suspend (ETag?) -> Response?,
    match: (ETag) -> Response?,
): Response? =
    request.ifNoneMatch()?.let { eTag ->
        if (eTag.value == md5()) match(eTag) else noneMatch(eTag)
    } ?: noneMatch(null)

context(request: Request)
suspend fun <T : Versionable> List<T>.ifNoneMatch(
    noneMatch: suspend (ETag?) -> Response?,
    match: (ETag) -> Response?,
): Response? =
    request.ifNoneMatch()?.let { eTag ->
        if (eTag.value == md5()) match(eTag) else noneMatch(eTag)
    } ?: noneMatch(null)

// Without an If-Modified-Since header, modifiedSince is called with null.
context(request: Request)
suspend fun <T : Modifiable> T.ifModifiedSince(
    modifiedSince: suspend (Instant?) -> Response?,
    notModifiedSince: (Instant) -> Response?,
): Response? =
    request.ifModifiedSince()?.let { since ->
        if (hasBeenModifiedSince(since)) modifiedSince(since) else notModifiedSince(since)
    } ?: modifiedSince(null)

context(request: Request)
/**
 * An empty list has no modified element, so when the header is present it goes to
 * notModifiedSince.
 */
suspend fun <T : Modifiable> List<T>.ifAnyModifiedSince(
    modifiedSince: suspend (Instant?) -> Response?,
    notModifiedSince: (Instant) -> Response?,
): Response? =
    request.ifModifiedSince()?.let { since ->
        if (any { it.hasBeenModifiedSince(since) }) modifiedSince(since) else notModifiedSince(
            since
        )
    } ?: modifiedSince(null)
