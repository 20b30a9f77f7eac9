// Stand-in for the host's protocol model of a position in a file.
package com.jetbrains.rd.ide.model

data class FilePositionModel(val path: String, val line: Int, val column: Int)
