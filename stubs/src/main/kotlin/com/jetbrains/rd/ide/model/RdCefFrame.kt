// Stand-in for the host's protocol model of the embedded browser: a frame of a browser page.
package com.jetbrains.rd.ide.model

data class RdCefFrame(val identifier: String, val url: String, val name: String, val isMain: Boolean)
