// Stand-in for the host's pointer: a handle that gives its object back later, or null once the object is gone.
package com.intellij.model

interface Pointer<T> {
  fun dereference(): T?
}
