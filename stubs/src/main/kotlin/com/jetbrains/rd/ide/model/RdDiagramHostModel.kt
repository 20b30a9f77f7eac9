// Stand-in for the host's protocol model between the frontend's type dependency diagrams and the backend, which builds them (a host
// program that does not run here: whoever plays the backend advises the signals and sets the handler of each call).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rider.model.Solution

class RdDiagramHostModel {
  val addTypes: Signal<RdDiagramAddTypesRequest> = Signal()
  val addReferencedTypes: Signal<RdDiagramTypeRequest> = Signal()
  val changeView: Signal<RdDiagramViewRequest> = Signal()
  val goToDeclaration: Signal<RdDiagramTypeRef> = Signal()
  val findUsages: Signal<RdDiagramTypeRef> = Signal()
  val findReferences: Signal<RdDiagramTypeRef> = Signal()

  var getNodeInfo: suspend (RdDiagramTypeRequest) -> RdDiagramNodeInfo = { error("the backend answers no getNodeInfo") }
  var getNodeUsagesInfo: suspend (RdDiagramTypeRequest) -> RdDiagramNodeUsagesInfo = { error("the backend answers no getNodeUsagesInfo") }
  var getEdgeInfo: suspend (RdDiagramEdgeRequest) -> RdDiagramEdgeInfo = { error("the backend answers no getEdgeInfo") }
}

val Solution.diagramHostModel: RdDiagramHostModel get() = getOrCreateExtension("diagramHostModel") { RdDiagramHostModel() }
