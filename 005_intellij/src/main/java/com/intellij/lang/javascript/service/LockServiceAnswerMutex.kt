package com.intellij.lang.javascript.service

import kotlinx.coroutines.sync.Mutex

@Suppress("unused")
private suspend inline fun lockServiceAnswerMutex(serviceAnswerMutex: Mutex) {
  return serviceAnswerMutex.lock()
}
