package com.jetbrains.rdserver.lux.local

/** What a [LuxBackendLocalBinder] does with a component: bind it (its children with it), or look further down. */
internal enum class AcceptBehavior { ACCEPT_SKIP_SUBTREE, DO_NOT_ACCEPT }
