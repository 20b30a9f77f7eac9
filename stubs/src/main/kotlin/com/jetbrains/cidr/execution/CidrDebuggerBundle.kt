// Stand-in for the host's native debugger message bundle.
package com.jetbrains.cidr.execution

import com.intellij.DynamicBundle

object CidrDebuggerBundle : DynamicBundle(CidrDebuggerBundle::class.java, "messages.CidrDebuggerBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
