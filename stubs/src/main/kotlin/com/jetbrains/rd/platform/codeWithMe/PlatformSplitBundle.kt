// Stand-in for the host's split-mode platform message bundle (no messages shipped: a key gives !key!).
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.DynamicBundle

object PlatformSplitBundle : DynamicBundle(PlatformSplitBundle::class.java, "messages.PlatformSplitBundle") {
  @JvmStatic fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
