/*
 * Lets every constraint annotation's companion expose a set of serial kinds.
 */
package io.seltevo.api.toolkit.openapi

import kotlinx.serialization.descriptors.SerialKind

public interface OpenApiConstraint {
    public val applicableTo: Set<SerialKind>
}
