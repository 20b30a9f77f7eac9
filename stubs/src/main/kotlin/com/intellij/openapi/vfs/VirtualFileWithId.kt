// Stand-in for the host's files with a persistent id: a number that names the file in the host's caches and indices.
package com.intellij.openapi.vfs

interface VirtualFileWithId {
  val id: Int
}
