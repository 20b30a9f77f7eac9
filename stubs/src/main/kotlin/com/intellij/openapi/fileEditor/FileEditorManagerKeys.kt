// Stand-in for the host's user-data keys of the file editor manager.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.util.Key

object FileEditorManagerKeys {
  /** Set on a file while it is closed only to be opened again. */
  @JvmField val CLOSING_TO_REOPEN: Key<Boolean> = Key.create("CLOSING_TO_REOPEN")
  /** Set on an editor whose provider works while the project is indexed. */
  @JvmField val DUMB_AWARE: Key<Boolean> = Key.create("DUMB_AWARE")
}
