package com.intellij.lang.javascript.service.protocol

/**
 * An object the language service gets as JSON: the arguments of a command.
 */
interface JSLanguageServiceObject
