package io.seltevo.api.toolkit.model

import java.security.MessageDigest
import java.util.HexFormat

/**
 * version changes whenever the entity changes; md5() of it serves as the entity's ETag value.
 */
interface Versionable {
    val version: String
}

fun Versionable.md5(): String = md5(version)

/**
 * Hashes the items' own hashes in order, so ["ab", "c"] and ["a", "bc"] differ.
 */
fun List<Versionable>.md5(): String = md5(joinToString("") { it.md5() })

private fun md5(text: String): String =
    HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))
