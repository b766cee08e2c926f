/*
 * Attaches an integer to a property, for list kinds, readable from its serial descriptor through
 * @SerialInfo.
 */
package io.seltevo.api.toolkit.openapi

import kotlinx.serialization.SerialInfo
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

@SerialInfo
@Target(AnnotationTarget.PROPERTY)
public annotation class MaxItems(val value: Int) {
    /**
     * Its kind set holds only StructureKind.LIST.
     */
    public companion object : OpenApiConstraint {
        override val applicableTo: Set<SerialKind> = setOf(StructureKind.LIST)
    }
}
