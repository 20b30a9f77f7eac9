package com.jetbrains.rider.pencils.filters

/**
 * A filter that lives in the frontend settings only; it is not offered to the backend.
 */
open class PencilsFilterSettingsBase(id: String, kind: String?) : PencilsFilter(id, kind)
