// Stand-in for the host's module: a named part of a project with services of its own.
package com.intellij.openapi.module

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project

open class Module(val name: String, val project: Project) : ComponentManager() {
  override fun toString(): String = "Module($name)"
}
