// Stand-in for the host's copy provider of a data context.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

interface CopyProvider {
  fun isCopyEnabled(dataContext: DataContext): Boolean
  fun performCopy(dataContext: DataContext)
}
