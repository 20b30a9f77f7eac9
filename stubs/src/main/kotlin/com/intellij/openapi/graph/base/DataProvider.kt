// Stand-in for the host's graph library: per-element data a graph hands its layouters under a key.
package com.intellij.openapi.graph.base

interface DataProvider {
  fun get(dataHolder: Any?): Any?
  fun getInt(dataHolder: Any?): Int
  fun getDouble(dataHolder: Any?): Double
  fun getBool(dataHolder: Any?): Boolean
}
