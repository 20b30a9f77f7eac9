// Stand-in for the host's read action constraints (this stand-in has no read lock and documents are always committed: a constraint is always met).
package com.intellij.openapi.application

import com.intellij.openapi.project.Project

class ReadConstraint private constructor(val description: String) {
  companion object {
    @JvmStatic fun withDocumentsCommitted(project: Project): ReadConstraint = ReadConstraint("documents of ${project.name} committed")
  }
}
