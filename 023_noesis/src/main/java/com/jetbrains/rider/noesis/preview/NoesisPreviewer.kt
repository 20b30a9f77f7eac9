/*
 * Project-level service holding a flag that starts false and is set to true once a Noesis preview
 * editor is created in the project.
 */
package com.jetbrains.rider.noesis.preview

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.Property

@Service(Service.Level.PROJECT)
class NoesisPreviewer {

  val isNoesis: Property<Boolean> = Property(false)

  companion object {
    fun getInstance(project: Project): NoesisPreviewer = project.service()
  }
}
