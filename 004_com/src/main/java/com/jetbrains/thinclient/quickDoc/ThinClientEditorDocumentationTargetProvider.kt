package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

// Gives the documentation targets of the thin client's editors in a project; each new target's session lives until the next one starts.
class ThinClientEditorDocumentationTargetProvider(val project: Project, lifetime: Lifetime) {
  private val sessionLifetimes = SequentialLifetimes(lifetime)

  /** A new lifetime for a documentation session; the previous one ends. */
  val nextLifetime: Lifetime
    get() = sessionLifetimes.next()
}
