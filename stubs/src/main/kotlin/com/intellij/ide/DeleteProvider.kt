// Stand-in for the host's delete provider of a data context.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

interface DeleteProvider {
  fun canDeleteElement(dataContext: DataContext): Boolean
  fun deleteElement(dataContext: DataContext)
}
