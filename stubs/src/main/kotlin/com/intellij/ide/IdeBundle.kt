// Stand-in for the host's IDE message bundle (no messages shipped: a key gives !key!).
package com.intellij.ide

import com.intellij.DynamicBundle

object IdeBundle : DynamicBundle(IdeBundle::class.java, "messages.IdeBundle") {
  @JvmStatic fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
