// Stand-in for the host's in-place rename: whether it shows its balloon when the IDE runs without a display.
package com.intellij.refactoring.rename.inplace

object InplaceRefactoring {
  @Volatile var showBalloonInHeadlessMode: Boolean = false
    private set

  @JvmStatic fun setShowBalloonInHeadlessMode(value: Boolean) { showBalloonInHeadlessMode = value }
}
