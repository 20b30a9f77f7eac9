/*
 * Gives the diagram plug-in its localized messages, looked up by key in one resource bundle.
 */
package com.jetbrains.rider.diagrams.architecture

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

/**
 * The bundle's base name; the PropertyKey annotation on message checks keys against it.
 */
@NonNls
private const val BUNDLE = "messages.RiderDiagramBundle"

/** The diagram plug-in's messages, from messages/RiderDiagramBundle.properties; params fill {0}, {1}… in order. */
object RiderDiagramBundle : DynamicBundle(RiderDiagramBundle::class.java, BUNDLE) {
    @Nls
    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
