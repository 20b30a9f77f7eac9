package com.intellij.lang.javascript.service

import com.google.gson.JsonElement
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger

/**
 * Sends commands to the language service one after another and hands back each answer.
 */
interface JSLanguageServiceQueue : Disposable {
  /**
   * Null when the command was not sent: the service is not started, or there was nothing to send.
   * [serviceObjectConsumer] sees what is sent, just before it is.
   */
  suspend fun execute(command: JSLanguageServiceCommand, serviceObjectConsumer: (JSLanguageServiceObject) -> Unit = {}): CommandResult?

  /**
   * The service's answer: [body] when it succeeded, else its error [message].
   */
  class CommandResult(val success: Boolean, val body: JsonElement, val message: String?)

  object Holder {
    @JvmField val LOGGER: Logger = Logger.getInstance(JSLanguageServiceQueue::class.java)
  }
}
