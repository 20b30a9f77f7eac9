/*
 * Implementations are registered under providersExtensionPoint. Each is asked, with a Lifetime and
 * a Project, for the PencilsFilter list it contributes.
 */
package com.jetbrains.rider.pencils.filters

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A plug-in's source of highlight filters for a project.
 */
interface PencilsFiltersProvider {
  fun getFilters(lifetime: Lifetime, project: Project): List<PencilsFilter>

  companion object {
    // Plug-ins register their providers under this extension point name.
    val providersExtensionPoint: ExtensionPointName<PencilsFiltersProvider> = ExtensionPointName("com.jetbrains.rider.pencils.filtersProvider")
  }
}
