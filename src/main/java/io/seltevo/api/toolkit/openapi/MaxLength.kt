/*
 * Attaches an integer to a property, for string kinds, kept in the descriptor's element
 * annotations by @SerialInfo.
 */
package io.seltevo.api.toolkit.openapi

import kotlinx.serialization.SerialInfo
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialKind

@SerialInfo
@Target(AnnotationTarget.PROPERTY)
public annotation class MaxLength(val value: Int) {
    /**
     * Accepts only the string kind.
     */
    public companion object : OpenApiConstraint {
        override val applicableTo: Set<SerialKind> = setOf(PrimitiveKind.STRING)
    }
}
