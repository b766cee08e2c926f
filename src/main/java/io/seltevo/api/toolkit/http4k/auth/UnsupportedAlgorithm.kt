/*
 * Represents a rejected JWT algorithm as an unauthorized error.
 */
package io.seltevo.api.toolkit.http4k.auth

import io.seltevo.api.toolkit.model.Error

/**
 * A null alg still builds a message, with the text "null".
 */
class UnsupportedAlgorithm(alg: String?) : Error.Unauthorized("Unsupported JWT algorithm: $alg.")
