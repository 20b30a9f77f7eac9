// Stand-in for the host's protocol model of the external application window host: the size of a window in device-independent pixels and the size its frames are rendered at.
package com.jetbrains.rd.ide.model

import java.io.Serializable

data class Resolution(val dipWidth: Int, val dipHeight: Int, val renderWidth: Int, val renderHeight: Int, val scaleFactor: Double) : Serializable
