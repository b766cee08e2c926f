/*
 * Builds signed tokens in three steps: the payload is serialized to a JSON element, wrapped with
 * an expiry time in epoch seconds into an HmacEnvelope, and base64url-encoded. The encoded text is
 * then signed with HMAC-SHA256 and the result is returned as "envelope.signature". The validator
 * relies on hmacJson and hmacSha256 too, so changing either changes both sides.
 */
package io.seltevo.api.toolkit.http4k.auth

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

internal val hmacJson: Json = Json

/**
 * URL-safe alphabet without '=' padding, the twin of base64UrlDecoder.
 */
internal val base64UrlEncoder: Base64.Encoder = Base64.getUrlEncoder().withoutPadding()

internal fun hmacSha256(text: String, secret: String): ByteArray =
    Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        doFinal(text.toByteArray(Charsets.UTF_8))
    }

class HmacAuthTokenGenerator<P>(
    private val secret: String,
    private val serializer: KSerializer<P>,
    private val tokenExpiry: Duration = 30.toDuration(DurationUnit.DAYS),
) {
    fun generateToken(payload: P, createdAt: Instant): String {
        // The expiry is truncated to whole seconds; for example, createdAt at epoch 1000 with the
        // 30-day default gives 1000 + 2592000 = 2593000.
        val exp = createdAt.plus(tokenExpiry).epochSeconds
        val payloadElement = hmacJson.encodeToJsonElement(serializer, payload)
        val envelope = HmacEnvelope(payload = payloadElement, exp = exp)
        val envelopeJson = hmacJson.encodeToString(HmacEnvelope.serializer(), envelope)
        val envelopeEncoded = base64UrlEncode(envelopeJson.toByteArray(Charsets.UTF_8))
        // The signature is taken over the encoded text, not the raw JSON, so the validator can
        // check the received segment before decoding it.
        val signature = base64UrlEncode(hmacSha256(envelopeEncoded, secret))

        return "$envelopeEncoded.$signature"
    }

    private fun base64UrlEncode(bytes: ByteArray): String = base64UrlEncoder.encodeToString(bytes)
}
