/*
 * Models an HTTP entity tag as weak or strong; both implementations are private, so tags are built
 * only through the companion, and each rejects blank values and renders its quoted header form.
 */
package io.seltevo.api.toolkit.http4k.caching

sealed interface ETag {

    val value: String

    private data class Weak(override val value: String) : ETag {

        init {
            require(value.isNotBlank()) { "Value must not be blank." }
        }

        override fun headerValue(): String = "W/\"$value\""
    }

    private data class Strong(override val value: String) : ETag {

        init {
            require(value.isNotBlank()) { "Value must not be blank." }
        }

        override fun headerValue(): String = "\"$value\""
    }

    fun headerValue(): String

    companion object {

        fun weak(value: String): ETag = Weak(value)

        fun strong(value: String): ETag = Strong(value)

        /**
         * Only a W/ prefix is checked: W/"abc" becomes weak abc and "abc" becomes strong abc,
         * while blank content throws IllegalArgumentException.
         */
        fun parse(value: String): ETag =
            if (value.startsWith("W/")) weak(value.removePrefix("W/").removeSurrounding("\""))
            else strong(value.removeSurrounding("\""))
    }
}
