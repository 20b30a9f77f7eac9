// Stand-in for the host's protocol model of quick documentation: the documentation of one element, as HTML.
package com.jetbrains.rd.ide.model

data class QuickDocElementInfo(val descriptionHtml: String)
