// Stand-in for the host's small list: a plain array list.
package com.intellij.util

class SmartList<E>() : ArrayList<E>() {
  constructor(element: E) : this() { add(element) }
}
