// Stand-in for the host's UI mirroring (lux) protocol model: how text is antialiased.
package com.jetbrains.rd.ide.model

enum class LxTextAntialiasing { Off, Greyscale, Subpixel }
