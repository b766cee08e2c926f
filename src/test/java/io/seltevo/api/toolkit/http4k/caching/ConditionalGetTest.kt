/*
 * Covers the conditional helpers. Each takes two callbacks: the first builds a full answer when
 * the request does not match, and the second builds a 304 when it does. Each helper hands the
 * parsed tag or date, or null, to whichever callback runs. The callbacks copy that argument into a
 * "seen" header, so each assertion checks both the status and what the helper parsed.
 */
package io.seltevo.api.toolkit.http4k.caching

import io.seltevo.api.toolkit.model.Modifiable
import io.seltevo.api.toolkit.model.Versionable
import kotlin.time.Instant
import kotlinx.coroutines.runBlocking
import org.http4k.core.Method.GET
import org.http4k.core.Request
import org.http4k.core.Response
import org.http4k.core.Status.Companion.NOT_MODIFIED
import org.http4k.core.Status.Companion.OK
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ConditionalGetTest {

    data class Item(override val version: String, override val lastModified: Instant) : Versionable, Modifiable

    /**
     * The 400 ms fraction shows that the comparisons work in whole seconds.
     */
    private val item = Item("v1", Instant.parse("2015-10-21T07:28:00.400Z"))
    /**
     * Older than the 07:10 date used below, while item is newer than it.
     */
    private val older = Item("ab", Instant.parse("2015-10-21T07:00:00Z"))

    /** The response's status and what its callback was handed. */
    private fun get(header: String, value: String?, call: suspend Request.() -> Response?): Pair<Any, String?> =
        runBlocking { Request(GET, "/").header(header, value).call()!! }.let { it.status to it.header("seen") }

    /**
     * Renders an ETag in header form and an Instant as ISO text, and leaves the header null when
     * nothing was parsed.
     */
    private val none = { seen: Any? -> Response(OK).header("seen", (seen as? ETag)?.headerValue() ?: seen?.toString()) }
    /**
     * The same as none, with the status forced to 304 so the branch taken can be told apart.
     */
    private val match = { seen: Any -> none(seen).status(NOT_MODIFIED) }

    @Test
    fun `ifNoneMatch compares the tag with md5 of the entity`() {
        val etag: suspend Request.() -> Response? = { item.ifNoneMatch(none, match) }
        val md5 = "\"6654c734ccab8f440ff0825eb443dc7f\""
        // A strong tag that equals item's md5 matches.
        assertEquals(NOT_MODIFIED to md5, get("If-None-Match", md5, etag))
        // A weak form of the same tag also matches and is passed on as weak.
        assertEquals(NOT_MODIFIED to "W/$md5", get("If-None-Match", "W/$md5", etag))
        assertEquals(OK to "\"other\"", get("If-None-Match", "\"other\"", etag))
        // With no header, the none branch runs with a null argument.
        assertEquals(OK to null, get("If-None-Match", null, etag))
    }

    @Test
    fun `ifNoneMatch on a list keeps the items' versions apart`() {
        // Expected tag for the split list. The joined list concatenates to the same "abc" but
        // hashes each item's own md5, so its tag differs.
        val tag = "\"d01939207250a67be1cfa7b7a7a1e4a9\""
        val split = listOf(Item("ab", item.lastModified), Item("c", item.lastModified))
        val joined = listOf(Item("a", item.lastModified), Item("bc", item.lastModified))
        assertEquals(NOT_MODIFIED to tag, get("If-None-Match", tag) { split.ifNoneMatch(none, match) })
        assertEquals(OK to tag, get("If-None-Match", tag) { joined.ifNoneMatch(none, match) })
        assertEquals(OK to null, get("If-None-Match", null) { split.ifNoneMatch(none, match) })
    }

    @Test
    fun `ifModifiedSince compares whole seconds and ignores a header that is not a date`() {
        val since: suspend Request.() -> Response? = { item.ifModifiedSince(none, match) }
        // 07:28:00.400 truncates to 07:28:00, which is later than 07:27:59, so the item counts as
        // modified.
        assertEquals(OK to "2015-10-21T07:27:59Z", get("If-Modified-Since", "Wed, 21 Oct 2015 07:27:59 GMT", since))
        // Equal whole seconds count as unmodified, despite the extra 400 ms.
        assertEquals(NOT_MODIFIED to "2015-10-21T07:28:00Z", get("If-Modified-Since", "Wed, 21 Oct 2015 07:28:00 GMT", since))
        assertEquals(OK to null, get("If-Modified-Since", null, since))
        // An unparsable date is treated like an absent header.
        assertEquals(OK to null, get("If-Modified-Since", "yesterday", since))
    }

    @Test
    fun `ifAnyModifiedSince runs modifiedSince when any item changed, an empty list counting as unchanged`() {
        val date = "Wed, 21 Oct 2015 07:10:00 GMT"
        // One newer item is enough to take the modified branch.
        assertEquals(OK, get("If-Modified-Since", date) { listOf(older, item).ifAnyModifiedSince(none, match) }.first)
        assertEquals(NOT_MODIFIED, get("If-Modified-Since", date) { listOf(older).ifAnyModifiedSince(none, match) }.first)
        // An empty list has no newer item, so it answers 304.
        assertEquals(NOT_MODIFIED, get("If-Modified-Since", date) { emptyList<Item>().ifAnyModifiedSince(none, match) }.first)
        assertEquals(OK to null, get("If-Modified-Since", null) { listOf(older).ifAnyModifiedSince(none, match) })
    }

    @Test
    fun `ETag parses weak and strong tags and refuses a blank one`() {
        assertEquals("W/\"a1\"", ETag.parse("W/\"a1\"").headerValue())
        assertEquals("\"a1\"", ETag.parse("\"a1\"").headerValue())
        // Blank tags are refused in both the strong and the weak form.
        assertThrows<IllegalArgumentException> { ETag.parse("\"\"") }
        assertThrows<IllegalArgumentException> { ETag.parse("W/\"\"") }
    }
}
