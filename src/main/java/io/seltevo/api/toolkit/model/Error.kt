package io.seltevo.api.toolkit.model

/**
 * Base of the errors the toolkit raises; each carries its message.
 */
sealed class Error(message: String) : RuntimeException(message) {

    open class Unauthorized(message: String) : Error(message)
}
