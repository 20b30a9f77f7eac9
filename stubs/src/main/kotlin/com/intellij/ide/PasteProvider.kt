// Stand-in for the host's paste provider of a data context.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

interface PasteProvider {
  fun isPasteEnabled(dataContext: DataContext): Boolean
  fun performPaste(dataContext: DataContext)
}
