// Stand-in for the TypeScript plug-in's file-id filter: which file ids a scope holds.
package com.intellij.lang.typescript.tsconfig

fun interface IntPredicate {
  fun contains(id: Int): Boolean
}
