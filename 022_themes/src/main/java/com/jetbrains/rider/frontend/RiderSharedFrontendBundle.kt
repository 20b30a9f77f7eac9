/*
 * Resolves messages from the messages.RiderSharedFrontendBundle resource bundle, with keys checked
 * against it by PropertyKey.
 */
package com.jetbrains.rider.frontend

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.RiderSharedFrontendBundle"

object RiderSharedFrontendBundle : DynamicBundle(RiderSharedFrontendBundle::class.java, BUNDLE) {
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
