// Stand-in for the host's rd bindable entity: bound under a name in a parent entity for a lifetime.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.util.lifetime.Lifetime

interface IRdBindable : IRdDynamic {
  fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String)
}

/** The location of an entity named [name] in [parent]. */
internal fun childLocation(parent: IRdDynamic, name: String): String = if (parent.location.isEmpty()) name else "${parent.location}.$name"
