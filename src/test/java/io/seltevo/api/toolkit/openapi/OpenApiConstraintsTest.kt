/*
 * Checks that the constraint annotations reach the serializer descriptor with their arguments, and
 * that each annotation's companion lists in applicableTo only the SerialKinds it fits.
 */
package io.seltevo.api.toolkit.openapi

import kotlinx.serialization.Serializable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class OpenApiConstraintsTest {

    @Serializable
    data class Pet(
        @MinLength(1) @MaxLength(20) @Pattern("[a-z]+") val name: String,
        @Minimum(0.0) @Maximum(30.0) val age: Int,
        @MinItems(1) @MaxItems(3) val tags: List<String>,
        @Format("email") val owner: String,
        val flags: Map<String, Boolean>,
    )

    private val descriptor = Pet.serializer().descriptor

    /**
     * Looks up the element's index by name, then returns the kind of that element's descriptor.
     */
    private fun kind(name: String) = descriptor.getElementDescriptor(descriptor.getElementIndex(name)).kind

    @Test
    fun `constraints are read from the descriptor with their values`() {
        assertEquals(
            listOf(
                listOf(MinLength(1), MaxLength(20), Pattern("[a-z]+")),
                listOf(Minimum(0.0), Maximum(30.0)),
                listOf(MinItems(1), MaxItems(3)),
                listOf(Format("email")),
                emptyList(),
            ),
            (0 until descriptor.elementsCount).map(descriptor::getElementAnnotations),
        )
    }

    @Test
    fun `each constraint applies to its own kinds only`() {
        // The companions are used as values here. owner is left out, and the map-typed flags
        // should match no constraint.
        val applies = listOf(MinLength, MaxLength, Pattern, Format, Minimum, Maximum, MinItems, MaxItems).map { constraint ->
            listOf("name", "age", "tags", "flags").filter { constraint.applicableTo.contains(kind(it)) }
        }
        val strings = listOf("name")
        // String constraints, Format among them, fit only name; Minimum and Maximum fit only age;
        // the item counts fit only tags.
        assertEquals(listOf(strings, strings, strings, strings, listOf("age"), listOf("age"), listOf("tags"), listOf("tags")), applies)
    }
}
