// Stand-in for the host's virtual file helpers.
package com.intellij.openapi.vfs

/** A file that exists and is not a folder. */
val VirtualFile.isFile: Boolean get() = isValid && !isDirectory

/** Whether the file is larger than the host opens in an editor (the system property idea.max.content.load.filesize, in kilobytes; 20 MB by default). */
fun VirtualFile.isTooLarge(): Boolean = length > (System.getProperty("idea.max.content.load.filesize")?.toLongOrNull() ?: 20_000L) * 1024
