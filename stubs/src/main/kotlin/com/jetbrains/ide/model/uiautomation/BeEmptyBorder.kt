// Stand-in for the host's protocol model of a border that draws nothing.
package com.jetbrains.ide.model.uiautomation

class BeEmptyBorder : BeBorder()
