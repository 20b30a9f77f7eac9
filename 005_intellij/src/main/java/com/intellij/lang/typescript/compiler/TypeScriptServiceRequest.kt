package com.intellij.lang.typescript.compiler

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject

/**
 * One run of a command by a service: [wasExecuted] tells whether the service was asked or an earlier answer served.
 */
class TypeScriptServiceRequest<T : JSLanguageServiceObject, R, S : TypeScriptService>(
  val service: S,
  val command: TypeScriptServiceQueueCommand<T, R>,
) {
  @Volatile var wasExecuted: Boolean = false
    internal set
}
