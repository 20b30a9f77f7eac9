// Stand-in for the host's protocol model of the external application window host: the size a modal window asks for.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class InitialResolution(val width: Int, val height: Int) : Serializable
