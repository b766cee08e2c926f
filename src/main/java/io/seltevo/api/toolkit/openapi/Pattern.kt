/*
 * Attaches a string to a property, for string kinds, readable from its serial descriptor through
 * @SerialInfo.
 */
package io.seltevo.api.toolkit.openapi

import kotlinx.serialization.SerialInfo
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialKind

@SerialInfo
@Target(AnnotationTarget.PROPERTY)
public annotation class Pattern(val value: String) {
    /**
     * Accepts only STRING.
     */
    public companion object : OpenApiConstraint {
        override val applicableTo: Set<SerialKind> = setOf(PrimitiveKind.STRING)
    }
}
