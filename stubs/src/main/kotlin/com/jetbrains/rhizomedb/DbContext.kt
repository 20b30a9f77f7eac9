// Stand-in for the host's database context: the database snapshot bound to the running thread.
package com.jetbrains.rhizomedb

class DbContext(val db: DB) {
  companion object {
    private val bound = ThreadLocal<DbContext?>()

    fun isBound(): Boolean = bound.get() != null

    fun current(): DbContext = bound.get() ?: error("no database is bound")

    /** Runs [action] with [context] bound. */
    fun <T> withContext(context: DbContext, action: () -> T): T {
      val previous = bound.get()
      bound.set(context)
      try {
        return action()
      }
      finally {
        bound.set(previous)
      }
    }
  }
}
