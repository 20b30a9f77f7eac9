// Stand-in for the host's protocol model of a text attributes key, by its external name.
package com.jetbrains.rd.ide.model

data class TextAttributesKeyModel(val externalName: String)
