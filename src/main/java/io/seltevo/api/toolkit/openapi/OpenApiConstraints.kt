/*
 * Groups the six primitive number kinds, shared by Minimum and Maximum, while CHAR, BOOLEAN and
 * STRING stay out.
 */
package io.seltevo.api.toolkit.openapi

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialKind

internal val NUMERIC: Set<SerialKind> = setOf(
    PrimitiveKind.INT,
    PrimitiveKind.LONG,
    PrimitiveKind.SHORT,
    PrimitiveKind.BYTE,
    PrimitiveKind.FLOAT,
    PrimitiveKind.DOUBLE,
)
