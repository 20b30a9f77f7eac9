// Stand-in for the host's position in a file of a build message: file, line and column (0-based).
package com.intellij.build

import java.io.File

class FilePosition(val file: File, val startLine: Int, val startColumn: Int)
