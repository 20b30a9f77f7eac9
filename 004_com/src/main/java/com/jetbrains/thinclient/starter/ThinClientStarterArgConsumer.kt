package com.jetbrains.thinclient.starter

import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.coroutines.CoroutineScope

/** An extension that takes one argument of the client's command line, written `<argName><value>`. */
interface ThinClientStarterArgConsumer {
  val argName: String

  fun consume(value: String, cs: CoroutineScope?)

  companion object {
    val EP: ExtensionPointName<ThinClientStarterArgConsumer> = ExtensionPointName("com.intellij.thinClientStarterArgConsumer")
  }
}
