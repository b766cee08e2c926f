/*
 * Unauthorized error for malformed tokens or HMAC signatures that don't match.
 */
package io.seltevo.api.toolkit.http4k.auth

import io.seltevo.api.toolkit.model.Error.Unauthorized

class InvalidHmacSignature : Unauthorized("Invalid HMAC token signature.")
