// Stand-in for the host's saved state of a file editor.
package com.intellij.openapi.fileEditor

interface FileEditorState
