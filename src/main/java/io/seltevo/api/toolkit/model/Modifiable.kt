package io.seltevo.api.toolkit.model

import kotlin.time.Instant

/**
 * Compared in whole seconds, as an HTTP date has none finer.
 */
interface Modifiable {
    val lastModified: Instant

    fun hasBeenModifiedSince(instant: Instant): Boolean = lastModified.epochSeconds > instant.epochSeconds
}
