package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils

import com.intellij.openapi.editor.colors.ColorKey
import java.awt.Color

/** The colours of the type dependency diagram: node backgrounds by the kind of type, edge lines by the kind of dependency. */
object RiderTypeDependencyDiagramColors {
    object NodeColors {
        val CLASS = Color(0xDCE9FB)
        val INTERFACE = Color(0xDFF3DA)
        val STRUCT = Color(0xF7EBD3)
        val ENUM = Color(0xECE1F7)
        val DELEGATE = Color(0xF8DEDE)
        val GROUP_NODE = Color(0xF2F2F2)
    }

    object EdgeColors {
        val AGGREGATION = ColorKey.createColorKey("TYPE_DEPENDENCY_DIAGRAM_AGGREGATION_EDGE", Color(0x3574F0))
        val USAGE = ColorKey.createColorKey("TYPE_DEPENDENCY_DIAGRAM_USAGE_EDGE", Color(0x6C707E))
        val INHERITANCE = ColorKey.createColorKey("TYPE_DEPENDENCY_DIAGRAM_INHERITANCE_EDGE", Color(0x208A3C))
        val RETURN_TYPE = ColorKey.createColorKey("TYPE_DEPENDENCY_DIAGRAM_RETURN_TYPE_EDGE", Color(0xC27D04))
        val INJECTION = ColorKey.createColorKey("TYPE_DEPENDENCY_DIAGRAM_INJECTION_EDGE", Color(0x955AE0))
    }
}
