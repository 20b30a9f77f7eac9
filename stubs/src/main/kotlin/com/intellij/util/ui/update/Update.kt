// Stand-in for the host's queued update: work identified by an identity, so equal updates queued together run once.
package com.intellij.util.ui.update

abstract class Update(private val identity: Any) : Runnable {
  /** Whether this update does the work of [update] too, so [update] need not run. */
  open fun canEat(update: Update): Boolean = false

  open fun getEqualityObjects(): Array<Any> = arrayOf(identity)

  override fun equals(other: Any?): Boolean = other is Update && other.getEqualityObjects().contentEquals(getEqualityObjects())
  override fun hashCode(): Int = getEqualityObjects().contentHashCode()
  override fun toString(): String = "Update($identity)"
}
