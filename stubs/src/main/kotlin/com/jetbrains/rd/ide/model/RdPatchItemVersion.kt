// Stand-in for the host's protocol model of the version a patch expects one item (document, editor, …) to be at.
package com.jetbrains.rd.ide.model

open class RdPatchItemVersion(val version: Long)
