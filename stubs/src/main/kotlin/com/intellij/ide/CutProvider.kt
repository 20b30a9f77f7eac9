// Stand-in for the host's cut provider of a data context.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

interface CutProvider {
  fun isCutEnabled(dataContext: DataContext): Boolean
  fun performCut(dataContext: DataContext)
}
