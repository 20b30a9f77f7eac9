// Stand-in for the host's virtual file helpers.
package com.intellij.openapi.vfs

/** A file that exists and is not a folder. */
val VirtualFile.isFile: Boolean get() = isValid && !isDirectory
