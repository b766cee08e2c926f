/*
 * Demonstrates three toolkit features in turn: signing and validating an HMAC session token,
 * answering conditional GETs with ETag and Last-Modified, and reading OpenAPI constraint
 * annotations back from a serializer descriptor. The token part issues one token and then
 * validates it unchanged, altered and past expiry. The HTTP part builds one handler that first
 * tries If-None-Match and falls back to If-Modified-Since. Later requests reuse the ETag that an
 * earlier call to that handler returned.
 */
package io.seltevo.api.toolkit.example

import io.seltevo.api.toolkit.http4k.auth.HmacAuthTokenGenerator
import io.seltevo.api.toolkit.http4k.auth.HmacAuthTokenValidator
import io.seltevo.api.toolkit.http4k.caching.ETag
import io.seltevo.api.toolkit.http4k.caching.ifAnyModifiedSince
import io.seltevo.api.toolkit.http4k.caching.ifModifiedSince
import io.seltevo.api.toolkit.http4k.caching.ifNoneMatch
import io.seltevo.api.toolkit.model.Error
import io.seltevo.api.toolkit.model.Modifiable
import io.seltevo.api.toolkit.model.Versionable
import io.seltevo.api.toolkit.model.md5
import io.seltevo.api.toolkit.openapi.MaxItems
import io.seltevo.api.toolkit.openapi.MinLength
import io.seltevo.api.toolkit.openapi.Minimum
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.time.Duration.Companion.days
import kotlin.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import org.http4k.core.HttpHandler
import org.http4k.core.Method.GET
import org.http4k.core.Request
import org.http4k.core.Response
import org.http4k.core.Status.Companion.NOT_FOUND
import org.http4k.core.Status.Companion.NOT_MODIFIED
import org.http4k.core.Status.Companion.OK

// The caller's part: its own token payload, entity and request body; the library does the rest.

@Serializable
data class Session(val user: String, val role: String)

/**
 * Implementing both interfaces lets an Article, or a list of them, use the ETag helpers (via md5
 * of version) and the date helpers (via lastModified).
 */
data class Article(override val version: String, override val lastModified: Instant) : Versionable, Modifiable

/**
 * These annotations are read back at the end of main, where each is checked against the kind of
 * the property it sits on.
 */
@Serializable
data class NewArticle(
    @MinLength(3) val title: String,
    @Minimum(1.0) val pages: Int,
    @MaxItems(5) @MinLength(1) val tags: List<String>,
)

/**
 * Drops sub-second precision through epochSeconds and formats in UTC, so 2026-11-30T10:15:00Z
 * becomes "Mon, 30 Nov 2026 10:15:00 GMT".
 */
fun httpDate(instant: Instant): String =
    DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.Instant.ofEpochSecond(instant.epochSeconds).atOffset(ZoneOffset.UTC))

/**
 * Builds the full 200 answer with a strong ETag and a Last-Modified date, so later requests can
 * send these values back.
 */
fun fresh(md5: String, lastModified: Instant): Response =
    Response(OK).header("ETag", ETag.strong(md5).headerValue()).header("Last-Modified", httpDate(lastModified))

fun main() {
    println("== Tokens")
    val createdAt = Instant.parse("2026-12-01T00:00:00Z")
    /**
     * The generator and validator must share both the secret and the serializer; a validator with
     * another secret rejects the token.
     */
    val token = HmacAuthTokenGenerator("example-secret", Session.serializer()).generateToken(Session("ada", "editor"), createdAt)
    val validator = HmacAuthTokenValidator("example-secret", Session.serializer())
    println("issued: $token")
    println("read back: ${validator.validateToken(token, createdAt)}")
    /**
     * Dropping the first character and prepending "X" alters the signed envelope. Thirty-one days
     * is past the thirty-day lifetime shown in the token test.
     */
    listOf("changed token" to { validator.validateToken("X" + token.drop(1), createdAt) },
        "expired token" to { validator.validateToken(token, createdAt + 31.days) }).forEach { (name, check) ->
        try {
            // Only Error.Unauthorized is caught and printed; any other exception ends main.
            check()
        } catch (e: Error.Unauthorized) {
            println("$name: ${e.message}")
        }
    }

    println("== Conditional GET")
    val article = Article("v3", Instant.parse("2026-11-30T10:15:00Z"))
    val articles = listOf(article, Article("v1", Instant.parse("2026-11-02T08:00:00Z")))
    /**
     * Ignores the matched tag or date it is handed and answers 304.
     */
    val notModified = { _: Any -> Response(NOT_MODIFIED) }
    /**
     * Any path other than the two listed yields null, which becomes 404 through the elvis operator
     * below.
     */
    val app: HttpHandler = { request ->
        runBlocking {
            // The helpers are suspend extensions on Request, which is why runBlocking and this
            // receiver are needed.
            with(request) {
                when (request.uri.path) {
                    "/articles/1" -> article.ifNoneMatch(
                        { article.ifModifiedSince({ fresh(article.md5(), article.lastModified) }, notModified) }, notModified)
                    "/articles" -> articles.ifNoneMatch(
                        { articles.ifAnyModifiedSince({ fresh(articles.md5(), articles.maxOf { it.lastModified }) }, notModified) }, notModified)
                    else -> null
                }
            }
        } ?: Response(NOT_FOUND)
    }
    /**
     * Expected results, in order: 200; 304 (own tag); 200 (stale tag falls through, and no date is
     * sent); 304 (the date equals lastModified, and only a strictly later time counts); 304; 200
     * (Nov 30 is after Nov 1); 304.
     */
    val one = Request(GET, "/articles/1")
    val all = Request(GET, "/articles")
    listOf(
        one,
        one.header("If-None-Match", app(one).header("ETag")),
        one.header("If-None-Match", "\"stale\""),
        one.header("If-Modified-Since", "Mon, 30 Nov 2026 10:15:00 GMT"),
        all.header("If-None-Match", app(all).header("ETag")),
        all.header("If-Modified-Since", "Sun, 01 Nov 2026 00:00:00 GMT"),
        all.header("If-Modified-Since", "Tue, 01 Dec 2026 00:00:00 GMT"),
    ).forEach { request ->
        val response = app(request)
        // Printing the request headers shows which condition each line exercised.
        println("GET ${request.uri} ${request.headers} -> ${response.status} ${response.headers}")
    }

    println("== OpenAPI constraints")
    /**
     * Each element's annotations are in declaration order, and its kind is STRING, INT or LIST.
     */
    val descriptor = NewArticle.serializer().descriptor
    for (i in 0 until descriptor.elementsCount) {
        val kind = descriptor.getElementDescriptor(i).kind
        descriptor.getElementAnnotations(i).forEach { constraint ->
            val applicableTo = when (constraint) {
                is MinLength -> MinLength.applicableTo
                is Minimum -> Minimum.applicableTo
                is MaxItems -> MaxItems.applicableTo
                else -> emptySet()
            }
            // Prints true for title MinLength, pages Minimum and tags MaxItems, but false for tags
            // MinLength, since a list is not a string.
            println("${descriptor.getElementName(i)} ($kind) $constraint applies: ${kind in applicableTo}")
        }
    }
}
