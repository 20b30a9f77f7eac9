// Stand-in for the host's protocol model: a point on the unzoomed preview image.
package com.jetbrains.rider.model

data class PreviewPoint(val x: Double, val y: Double)
