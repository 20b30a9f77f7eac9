// Stand-in for the host's localization markers of action texts.
package com.intellij.openapi.util

object NlsActions {
  @Retention(AnnotationRetention.BINARY)
  annotation class ActionText
}
