// Stand-in for the host's diagram framework: one node of a diagram, standing for an element of the code.
package com.intellij.diagram

interface DiagramNode<T> {
  fun getIdentifyingElement(): T
}
