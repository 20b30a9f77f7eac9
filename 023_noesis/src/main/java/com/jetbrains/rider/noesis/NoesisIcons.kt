/*
 * Holds the plugin's logo icon, loaded from the plugin's resources.
 */
package com.jetbrains.rider.noesis

import com.intellij.openapi.util.IconLoader

import javax.swing.Icon

class NoesisIcons {
    class Icons {
        companion object {
            val Logo: Icon = IconLoader.getIcon("icons/Logo/Noesis.svg", NoesisIcons::class.java)
        }
    }
}
