// Stand-in for the host's data manager: the data context of the component that has the focus, which the host sets when it shows one.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.SimpleDataContext

class DataManager {
  @Volatile var focusedDataContext: DataContext = SimpleDataContext.builder().build()

  fun getDataContext(): DataContext = focusedDataContext

  fun getDataContext(component: java.awt.Component?): DataContext = focusedDataContext

  companion object {
    private val instance = DataManager()
    @JvmStatic fun getInstance(): DataManager = instance
  }
}
