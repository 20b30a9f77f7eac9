// Stand-in for the host's dimension given in unscaled sizes: scaled to the user scale.
package com.intellij.util.ui

import java.awt.Dimension

class JBDimension(width: Int, height: Int) : Dimension(JBUI.scale(width), JBUI.scale(height))
