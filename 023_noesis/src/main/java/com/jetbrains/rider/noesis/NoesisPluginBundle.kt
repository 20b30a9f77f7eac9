/*
 * Looks up localized plugin strings from the messages.NoesisPluginBundle resource bundle and
 * formats them with the given parameters.
 */
package com.jetbrains.rider.noesis

import com.intellij.DynamicBundle

import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

class NoesisPluginBundle {
    companion object {
        @NonNls
        private const val BUNDLE: String = "messages.NoesisPluginBundle"

        /**
         * DynamicBundle resolves the bundle through this class's loader.
         */
        private val INSTANCE = DynamicBundle(NoesisPluginBundle::class.java, BUNDLE)

        @Nls
        fun message(
            @PropertyKey(resourceBundle = BUNDLE) key: String,
            vararg params: Any
        ): String = INSTANCE.getMessage(key, *params)
    }
}
