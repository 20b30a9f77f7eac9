// Stand-in for the host's protocol model of the external application window host: one frame of a window: its size and ARGB pixels, row by row.
package com.jetbrains.rd.ide.model

import java.io.Serializable

class FrameData(val width: Int, val height: Int, val pixels: IntArray) : Serializable
