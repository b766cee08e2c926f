package io.seltevo.api.toolkit.http4k.auth

import java.util.Base64

/**
 * Takes the URL-safe alphabet ('-', '_'), with or without '=' padding; any other character throws
 * IllegalArgumentException.
 */
internal val base64UrlDecoder: Base64.Decoder = Base64.getUrlDecoder()
