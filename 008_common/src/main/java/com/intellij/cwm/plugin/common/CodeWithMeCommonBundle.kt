/*
 * Looks up the common part's localized messages by key and fills in the given parameters.
 */
package com.intellij.cwm.plugin.common

import com.intellij.DynamicBundle

object CodeWithMeCommonBundle : DynamicBundle(CodeWithMeCommonBundle::class.java, "messages.CodeWithMeCommonBundle") {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
