package com.intellij.lang.typescript.compiler.languageService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

internal class ReadyMutexLocker
(
    private val readyMutex: Mutex,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Returns still holding the lock; a second call suspends until something unlocks it.
        readyMutex.lock()
    }
}
