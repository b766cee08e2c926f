/*
 * Unauthorized error with a fixed message about an invalid JWT issuer.
 */
package io.seltevo.api.toolkit.http4k.auth

import io.seltevo.api.toolkit.model.Error.Unauthorized

class InvalidIssuer : Unauthorized("Invalid JWT issuer.")
