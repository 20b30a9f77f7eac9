package com.intellij.lang.typescript.editing

/**
 * The outcome of a stage of an inlay hints request: [Ok] with its value, or the reason the request stopped.
 */
sealed class MyResult<T> {
  /**
   * Runs the next stage on the value; a stopped request stays stopped and skips it.
   */
  inline fun <R> map(next: (T) -> MyResult<R>): MyResult<R> {
    @Suppress("UNCHECKED_CAST")
    return if (this is Ok) next(value) else this as MyResult<R>
  }
}

class Ok<T>(val value: T) : MyResult<T>()

/**
 * The document changed after the request began, so its hints would land at wrong offsets.
 */
class FileModified<T> : MyResult<T>()

/**
 * The file is gone, or the editor no longer shows it.
 */
class FileOrEditorUnavailable<T> : MyResult<T>()
