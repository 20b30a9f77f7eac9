// Stand-in for the host's background highlighter of a file editor.
package com.intellij.codeHighlighting

interface BackgroundEditorHighlighter
