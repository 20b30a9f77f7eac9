/*
 * Looks up monitoring texts by key in messages.MonitoringToolBundle, filling in params.
 */
package com.jetbrains.dpa.monitoring

import com.intellij.DynamicBundle

object MonitoringToolBundle : DynamicBundle(MonitoringToolBundle::class.java, "messages.MonitoringToolBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
