/*
 * Looks up the backend's localized messages by key from its bundle and fills in the given
 * parameters.
 */
package com.intellij.cwm.plugin

import com.intellij.DynamicBundle

object CodeWithMeBackendBundle : DynamicBundle(CodeWithMeBackendBundle::class.java, "messages.CodeWithMeBackendBundle") {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
