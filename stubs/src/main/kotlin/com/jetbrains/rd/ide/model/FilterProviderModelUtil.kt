// Stand-in for the host's protocol model of console filters: the filter model of a project, created on first use.
package com.jetbrains.rd.ide.model

val Solution.filterProviderModel: FilterProviderModel
  get() = getOrCreateExtension("filterProviderModel") { FilterProviderModel() }
