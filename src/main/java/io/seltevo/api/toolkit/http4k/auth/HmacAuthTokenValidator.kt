/*
 * Checks a token by splitting it on '.' and requiring exactly two parts. The signature is decoded
 * and compared with an HMAC recomputed from the envelope segment using MessageDigest.isEqual. Only
 * a match leads to decoding the envelope, checking its expiry and decoding the payload. A bad
 * signature encoding fails as InvalidHmacSignature.
 */
package io.seltevo.api.toolkit.http4k.auth

import java.security.MessageDigest
import java.util.Base64
import kotlin.time.Instant

import kotlinx.serialization.KSerializer

internal val base64UrlDecoder: Base64.Decoder = Base64.getUrlDecoder()

/**
 * Reads back the tokens of HmacAuthTokenGenerator: the signature is checked on the received text
 * before the envelope is decoded.
 */
class HmacAuthTokenValidator<P>(
    private val secret: String,
    private val serializer: KSerializer<P>,
) {
    fun validateToken(token: String, now: Instant): P {
        val parts = token.split('.')
        if (parts.size != 2) throw InvalidHmacSignature()
        val (envelopeEncoded, signature) = parts
        val received = try {
            base64UrlDecoder.decode(signature)
        } catch (e: IllegalArgumentException) {
            throw InvalidHmacSignature()
        }
        if (!MessageDigest.isEqual(received, hmacSha256(envelopeEncoded, secret))) throw InvalidHmacSignature()

        val envelopeJson = String(base64UrlDecoder.decode(envelopeEncoded), Charsets.UTF_8)
        val envelope = hmacJson.decodeFromString(HmacEnvelope.serializer(), envelopeJson)
        // The expiry bound is exclusive: with exp 2593000, a now of 2593000 seconds already
        // throws.
        if (now.epochSeconds >= envelope.exp) throw HmacTokenExpired()

        return hmacJson.decodeFromJsonElement(serializer, envelope.payload)
    }
}
