/*
 * Pairs the untyped JSON payload with its expiry in epoch seconds.
 */
package io.seltevo.api.toolkit.http4k.auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class HmacEnvelope(
    val payload: JsonElement,
    val exp: Long,
)
