// Stand-in for the host's message bundle of the client: messages/PlatformFrontendSplitBundle.properties.
package com.jetbrains.thinclient

import com.intellij.DynamicBundle

object PlatformFrontendSplitBundle : DynamicBundle(PlatformFrontendSplitBundle::class.java, "messages.PlatformFrontendSplitBundle") {
  @JvmStatic fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
