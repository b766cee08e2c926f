/*
 * Fixes the token format and the validator's rules. A token is a base64url JSON envelope holding
 * the payload and exp, then a dot, then an unpadded base64url HMAC-SHA256 of the envelope text.
 * Validation returns the payload before exp and otherwise raises Error.Unauthorized, with one
 * message for a bad signature and another for expiry.
 */
package io.seltevo.api.toolkit.http4k.auth

import io.seltevo.api.toolkit.model.Error
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.time.Instant
import kotlinx.serialization.Serializable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class HmacAuthTokenTest {

    @Serializable
    data class User(val id: String)

    /**
     * Issued at 1000 s, so exp is 1000 + 2,592,000 (thirty days) = 2,593,000.
     */
    private val token = HmacAuthTokenGenerator("secret", User.serializer()).generateToken(User("u1"), Instant.fromEpochSeconds(1000))
    private val validator = HmacAuthTokenValidator("secret", User.serializer())

    @Test
    fun `generateToken signs an envelope holding the payload and its expiry`() {
        val (envelope, signature) = token.split('.')
        assertEquals("{\"payload\":{\"id\":\"u1\"},\"exp\":2593000}", String(Base64.getUrlDecoder().decode(envelope)))
        /**
         * The signature is recomputed independently over the encoded envelope string, not over the
         * decoded JSON.
         */
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("secret".toByteArray(), "HmacSHA256")) }
        assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(envelope.toByteArray())), signature)
    }

    @Test
    fun `validateToken returns the payload until exp`() {
        // One second before exp is still valid.
        assertEquals(User("u1"), validator.validateToken(token, Instant.fromEpochSeconds(2_592_999)))
    }

    @Test
    fun `a changed envelope, another secret, a bad character or no dot raise InvalidHmacSignature`() {
        val (envelope, signature) = token.split('.')
        val otherSecret = HmacAuthTokenValidator("other", User.serializer())
        // Four kinds of damage share one message: an altered envelope, a foreign secret, a "+"
        // outside the base64url alphabet, and a missing dot.
        listOf<() -> Unit>(
            { validator.validateToken("e$envelope.$signature", Instant.fromEpochSeconds(1000)) },
            { otherSecret.validateToken(token, Instant.fromEpochSeconds(1000)) },
            { validator.validateToken("$token+", Instant.fromEpochSeconds(1000)) },
            { validator.validateToken(envelope, Instant.fromEpochSeconds(1000)) },
        ).forEach { assertEquals("Invalid HMAC token signature.", assertThrows<Error.Unauthorized>(it).message) }
    }

    @Test
    fun `a token at exp raises HmacTokenExpired`() {
        // Reaching exp exactly counts as expired, so validity ends just before it.
        val error = assertThrows<Error.Unauthorized> { validator.validateToken(token, Instant.fromEpochSeconds(2_593_000)) }
        assertEquals("HMAC token has expired.", error.message)
    }
}
