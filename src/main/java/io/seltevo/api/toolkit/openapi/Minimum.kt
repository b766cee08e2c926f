/*
 * Attaches a double to a property, for numeric kinds, kept in its serial descriptor by
 * @SerialInfo.
 */
package io.seltevo.api.toolkit.openapi

import kotlinx.serialization.SerialInfo
import kotlinx.serialization.descriptors.SerialKind

@SerialInfo
@Target(AnnotationTarget.PROPERTY)
public annotation class Minimum(val value: Double) {
    public companion object : OpenApiConstraint {
        override val applicableTo: Set<SerialKind> = NUMERIC
    }
}
