// Stand-in for the host's backend-control DSL: the builder of a vertical grid, row by row (the grid builder of BeGridBuilder.kt).
package com.jetbrains.rd.ui.bedsl.dsl

typealias VerticalGridBuilder = BeGridBuilder
