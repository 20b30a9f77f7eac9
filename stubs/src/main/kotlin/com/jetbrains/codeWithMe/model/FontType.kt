// Stand-in for the host's remote control protocol model: the kinds of fonts whose metrics the client reports.
package com.jetbrains.codeWithMe.model

enum class FontType { UI, Editor, Monospaced }
