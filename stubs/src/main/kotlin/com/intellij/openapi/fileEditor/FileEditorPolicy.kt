// Stand-in for the host's rule of how a provider's editor stands beside the file's default editor.
package com.intellij.openapi.fileEditor

enum class FileEditorPolicy { NONE, HIDE_DEFAULT_EDITOR, HIDE_OTHER_EDITORS, PLACE_BEFORE_DEFAULT_EDITOR, PLACE_AFTER_DEFAULT_EDITOR }
