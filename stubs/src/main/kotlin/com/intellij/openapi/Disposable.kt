// Stand-in for the host's Disposable: something that releases what it holds when disposed.
package com.intellij.openapi

fun interface Disposable {
  fun dispose()

  interface Parent : Disposable {
    fun beforeTreeDispose()
  }
}
