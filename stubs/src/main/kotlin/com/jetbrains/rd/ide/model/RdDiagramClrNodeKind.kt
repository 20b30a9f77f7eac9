// Stand-in for the host's protocol model of a type dependency diagram: the kind of a type.
package com.jetbrains.rd.ide.model

enum class RdDiagramClrNodeKind { Class, Interface, Struct, Enum, Delegate }
