// Stand-in for the host's intention action with a priority (where it stands in the menu).
package com.intellij.codeInsight.intention

interface PriorityAction {
  val priority: Priority

  enum class Priority { TOP, HIGH, NORMAL, LOW, BOTTOM }
}
