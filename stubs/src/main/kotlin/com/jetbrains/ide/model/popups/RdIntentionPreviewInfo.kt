// Stand-in for the host's protocol model of popups: the preview of an intention, as HTML.
package com.jetbrains.ide.model.popups

data class RdIntentionPreviewInfo(val html: String)
