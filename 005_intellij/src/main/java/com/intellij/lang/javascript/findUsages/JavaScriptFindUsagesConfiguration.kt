package com.intellij.lang.javascript.findUsages

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The project's find-usages options for JavaScript: one instance, so every usage view and filter sees the same choices.
 */
@Service(Service.Level.PROJECT)
class JavaScriptFindUsagesConfiguration(private val project: Project) {
  @Volatile private var options: JSFindUsagesOptions? = null

  companion object {
    @JvmStatic fun getInstance(project: Project): JavaScriptFindUsagesConfiguration = project.service()

    /**
     * The options, made with the first data context they are asked for with.
     */
    @JvmStatic fun getFindUsagesOptions(project: Project, dataContext: DataContext?): JSFindUsagesOptions {
      val configuration = getInstance(project)
      return configuration.options ?: synchronized(configuration) {
        configuration.options ?: JSFindUsagesOptions(project, dataContext).also { configuration.options = it }
      }
    }
  }
}
