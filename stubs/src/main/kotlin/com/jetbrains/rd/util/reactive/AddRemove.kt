// Stand-in for the host's rd kind of change of a viewable collection: an entry added or removed.
package com.jetbrains.rd.util.reactive

enum class AddRemove { Add, Remove }
