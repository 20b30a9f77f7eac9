/*
 * Exposes a shared user-data key for an editor's last InputEvent, along with a flag whose negation
 * isAvailable() returns.
 */
package com.jetbrains.rdserver.ui.popup.util

import com.intellij.openapi.util.Key
import java.awt.event.InputEvent

class BackendEditorContext {
    companion object {
        var isGuarded : Boolean = false

        init {
            if (isAvailable())
                isGuarded = true
        }

        /**
         * A typed Key, so reading this user data yields an InputEvent without a cast.
         */
        val editorLastEventKey : Key<InputEvent> = Key.create("")

        fun isAvailable(): Boolean
        {
            return if (!isGuarded)
                true
            else
                false
        }
    }
}
