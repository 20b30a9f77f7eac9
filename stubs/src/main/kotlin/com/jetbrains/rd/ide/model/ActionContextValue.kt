// Stand-in for the host's protocol model of the external application window host: one named value of an action's context.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class ActionContextValue<out T>(val id: String, val value: T) : Serializable
