package io.seltevo.api.toolkit.http4k.auth

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.time.Instant
import kotlinx.serialization.Serializable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class HmacAuthTokenTest {

    @Serializable
    data class User(val id: String)

    private val token = HmacAuthTokenGenerator("secret", User.serializer()).generateToken(User("u1"), Instant.fromEpochSeconds(1000))

    @Test
    fun `generateToken signs an envelope holding the payload and its expiry`() {
        val (envelope, signature) = token.split('.')
        assertEquals("{\"payload\":{\"id\":\"u1\"},\"exp\":2593000}", String(Base64.getUrlDecoder().decode(envelope)))
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("secret".toByteArray(), "HmacSHA256")) }
        assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(envelope.toByteArray())), signature)
    }
}
