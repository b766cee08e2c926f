/*
 * Unauthorized error with a fixed message about an invalid JWT signature.
 */
package io.seltevo.api.toolkit.http4k.auth

import io.seltevo.api.toolkit.model.Error.Unauthorized

class InvalidSignature : Unauthorized("Invalid JWT signature.")
