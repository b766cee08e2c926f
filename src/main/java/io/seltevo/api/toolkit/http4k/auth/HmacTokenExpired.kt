/*
 * Unauthorized error thrown once a token's expiry second is reached.
 */
package io.seltevo.api.toolkit.http4k.auth

import io.seltevo.api.toolkit.model.Error.Unauthorized

class HmacTokenExpired : Unauthorized("HMAC token has expired.")
