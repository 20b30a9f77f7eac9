// Stand-in for the host's protocol model of a type dependency diagram: how one type depends on another.
package com.jetbrains.rd.ide.model

enum class RdDiagramDependencyType { Aggregation, Usage, Inheritance, ReturnType, Injection }
