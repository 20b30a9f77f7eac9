// Stand-in for the host's rd model base: binding a model binds each of its rd members (signals, properties, calls, models)
// under the member's name, for the same lifetime; unbound again when that lifetime ends.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.util.lifetime.Lifetime

abstract class RdBindableBase : IRdBindable {
  @Volatile final override var protocol: IProtocol? = null
    private set
  final override var location: String = ""
    private set

  override fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String) {
    val parentProtocol = checkNotNull(parent.protocol) { "$parent is not bound" }
    location = childLocation(parent, name)
    protocol = parentProtocol
    lifetime.onTermination { protocol = null }
    var type: Class<*>? = javaClass
    while (type != null && type != RdBindableBase::class.java) {
      for (field in type.declaredFields) {
        if (java.lang.reflect.Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
        field.isAccessible = true
        (field.get(this) as? IRdBindable)?.bind(lifetime, this, field.name)
      }
      type = type.superclass
    }
  }

  override fun toString(): String = "${javaClass.simpleName}(${location.ifEmpty { "unbound" }})"
}
