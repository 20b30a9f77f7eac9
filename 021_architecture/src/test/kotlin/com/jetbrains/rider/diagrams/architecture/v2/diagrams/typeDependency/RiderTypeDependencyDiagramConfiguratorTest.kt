/*
 * Tests the type dependency chart built by typeDependencyDiagramConfigurator over a model with
 * OrderService at its root. The backend's request handlers are replaced with fixed answers, and
 * its goToDeclaration and addTypes signals are recorded in received. Each test drives the chart's
 * toolbar, edge styles, node popups, hyperlink handling or search conversion. It calls
 * awaitCoroutines before checking results that the chart loads on the lifetime's coroutine scope.
 * The lifetime is ended after every test, which drops the subscriptions and the scope together.
 */
package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency

import com.intellij.diagram.v2.dsl.GraphChartKtConfigurator
import com.intellij.diagram.v2.layout.GraphChartLayoutOrientation
import com.intellij.diagram.v2.painting.GraphChartEdgeStyle.ArrowType
import com.intellij.diagram.v2.painting.GraphChartEdgeStyle.LineType
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.ui.popup.AbstractPopup
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdDiagramClrNode
import com.jetbrains.rd.ide.model.RdDiagramClrNodeKind
import com.jetbrains.rd.ide.model.RdDiagramDependencyEdge
import com.jetbrains.rd.ide.model.RdDiagramDependencyType
import com.jetbrains.rd.ide.model.RdDiagramNodeInfo
import com.jetbrains.rd.ide.model.RdDiagramNodeUsagesInfo
import com.jetbrains.rd.ide.model.RdDiagramTypeRef
import com.jetbrains.rd.ide.model.RdTypeDependencyDiagramModel
import com.jetbrains.rd.ide.model.SearchItemData
import com.jetbrains.rd.ide.model.diagramHostModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import com.jetbrains.rdclient.gotoType.ProtocolNavigationItem
import com.jetbrains.rider.model.RdProjectFileDocumentId
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import javax.swing.JEditorPane
import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument

class RiderTypeDependencyDiagramConfiguratorTest {
  private val project = Project("diagram", null)
  /**
   * Owns the backend subscriptions and the coroutine scope the chart uses. It is terminated after
   * each test.
   */
  private val lifetime = LifetimeDefinition()
  private val backend = project.solution.diagramHostModel
  /**
   * Holds every goToDeclaration payload and every addTypes id list, in arrival order.
   */
  private val received = ArrayList<Any>()
  /**
   * The root type: its clrFullName is the model's root and the expected chart title.
   */
  private val service = RdDiagramClrNode("Shop.OrderService", "OrderService", "Shop", RdDiagramClrNodeKind.Class, IconModel("Class"))
  /**
   * Of interface kind, so inheritance into it is drawn dashed.
   */
  private val repository = RdDiagramClrNode("Shop.IRepository`1", "IRepository`1", "Shop", RdDiagramClrNodeKind.Interface, null)
  /**
   * The injection edge of weight 4 should get width sqrt(4) = 2. The inheritance edge from
   * SqlRepository to an interface should be dashed with a hollow triangle.
   */
  private val edges = listOf(
    RdDiagramDependencyEdge(service, repository, RdDiagramDependencyType.Injection, 4),
    RdDiagramDependencyEdge(RdDiagramClrNode("Shop.SqlRepository", "SqlRepository", "Shop", RdDiagramClrNodeKind.Class, null), repository,
                            RdDiagramDependencyType.Inheritance, 1),
  )
  /**
   * Property initializers and the init block run in textual order, so the chart is configured
   * before the backend handlers below are set. The handlers are still in place before any test
   * opens a popup.
   */
  private val chart = GraphChartKtConfigurator<RdDiagramClrNode, RdDiagramDependencyEdge>(project).apply {
    typeDependencyDiagramConfigurator(RdTypeDependencyDiagramModel(service.clrFullName, listOf(service, repository), edges), project, lifetime, true)
  }

  init {
    // Whatever type is asked for, the answer is a class in module Shop with the members Find<T>
    // and Save.
    backend.getNodeInfo = { RdDiagramNodeInfo(it.clrFullName, "Shop", "Shop", RdDiagramClrNodeKind.Class, null, listOf("Find<T>", "Save")) }
    // Seven usages in two types, which the popup should show as "7 usages in 2 types".
    backend.getNodeUsagesInfo = { RdDiagramNodeUsagesInfo(7, 2) }
    backend.goToDeclaration.advise(lifetime) { received.add(it) }
    backend.addTypes.advise(lifetime) { received.add(it.projectModelElementIds) }
  }

  @AfterEach fun end() { lifetime.terminate() }

  private fun awaitCoroutines() = runBlocking {
    // Joins the scope's children again and again, since a finished coroutine may have launched
    // another; it returns only once the list is empty.
    while (true) lifetime.coroutineScope.coroutineContext.job.children.toList().ifEmpty { return@runBlocking }.joinAll()
  }

  /**
   * The popup's HTML pane is the first child of its content panel; the casts fail for a popup
   * built any other way.
   */
  private fun JBPopup.pane() = (content as AbstractPopup.MyContentPanel).getComponent(0) as JEditorPane

  private fun JBPopup.text() = pane().document.let { it.getText(0, it.length) }

  /**
   * Fires on the Swing thread and waits, so the link handler has finished before the test goes on.
   * The URL is null, so the handler must read the description.
   */
  private fun JBPopup.fire(type: HyperlinkEvent.EventType, description: String) =
    SwingUtilities.invokeAndWait { pane().fireHyperlinkUpdate(HyperlinkEvent(pane(), type, null, description)) }

  @Test fun `the chart is configured, painted, and a node tooltip is filled from the backend and navigates from its links`() {
    assertEquals(service.clrFullName, chart.title)
    // The data context answers every key with the project, which the toggle actions need.
    val event = AnActionEvent(object : DataContext { override fun getData(dataId: String): Any? = project }, "test")
    val groups = chart.toolbarActions.first() as ActionGroup
    // The first toolbar entry is a group of three toggles, and only the second starts checked.
    assertEquals(listOf(false, true, false), groups.getChildren(event).map { (it as ToggleAction).isSelected(event) }, "a large diagram starts grouped")
    assertEquals(8, chart.toolbarActions.size)
    assertEquals(GraphChartLayoutOrientation.BOTTOM_TO_TOP, chart.viewSettings.currentLayoutOrientation)
    assertEquals(LineType.DASHED, chart.edgeStyle(edges[1]).lineType, "an interface's implementation")
    assertEquals(ArrowType.WHITE_DELTA, chart.edgeStyle(edges[1]).targetArrow?.type)
    // Injection weight 4 gives a line width of sqrt(4) = 2.
    assertEquals(2f, chart.edgeStyle(edges[0]).lineWidth)

    val popup = chart.showNodePopup(service)
    // Usages load asynchronously; until the coroutines finish, the popup shows the loading text.
    awaitCoroutines()
    assertTrue("7 usages in 2 types" in popup.text(), popup.text())
    popup.fire(HyperlinkEvent.EventType.ENTERED, "diagram://goto?clrfullname=Shop.OrderService&moduleid=Shop")
    // Only ACTIVATED events act; ENTERED leaves the popup open and sends nothing.
    assertFalse(popup.isDisposed, "a hovered link does nothing")
    // The link names IRepository`1 while the popup is for OrderService, so the handler takes the
    // type and member from the link's parameters, not from the node.
    popup.fire(HyperlinkEvent.EventType.ACTIVATED, "diagram://gototypemember?clrfullname=Shop.IRepository`1&moduleid=Shop&typemembername=Find<T>")
    assertTrue(popup.isDisposed)
    // The member name comes back as the third field of the type reference sent to goToDeclaration.
    assertEquals(listOf<Any>(RdDiagramTypeRef("Shop.IRepository`1", "Shop", "Find<T>")), received)
  }

  @Test fun `the search adds the project files' types chosen and drops items of other files`() {
    // The file id 5 is sent; the item whose search data has no file id is left out.
    chart.convertChosenElements(listOf(ProtocolNavigationItem(SearchItemData(RdProjectFileDocumentId(5))), ProtocolNavigationItem(SearchItemData(null))))
    // Plain ids pass through unchanged, one addTypes signal per call.
    chart.convertChosenElements(listOf(8, 9))
    awaitCoroutines()
    assertEquals(listOf<Any>(listOf(5), listOf(8, 9)), received)
    // An empty selection throws instead of sending an empty list.
    assertThrows<NoSuchElementException> { chart.convertChosenElements(emptyList()) }
  }

  @Test fun `a tooltip link carries the whole name, with # & = + % and spaces in it, and a click sends it back`() {
    // URLEncoder turns a space into '+' and a '+' into %2B; the generator then rewrites '+' to
    // %20. So "Shop Core%" and Outer+Inner must both survive the round trip.
    val type = RdDiagramTypeRef("Shop.Outer+Inner`1[[System.Int32]]", "Shop Core%")
    val members = listOf("Save#Close", "Save&Close", "Is=Equal")
    // Replaces the shared answer for this test only, so the popup lists the three awkward member
    // names.
    backend.getNodeInfo = { RdDiagramNodeInfo(type.clrFullName, type.moduleId, "Shop", RdDiagramClrNodeKind.Class, null, members) }
    val popup = chart.showNodePopup(service)
    awaitCoroutines()
    val document = popup.pane().document as HTMLDocument
    // Walks every anchor in the popup's HTML and keeps the gototypemember hrefs, one per member,
    // in document order.
    val links = generateSequence(document.getIterator(HTML.Tag.A)) { it.apply { next() } }.takeWhile { it.isValid }
      .map { it.attributes.getAttribute(HTML.Attribute.HREF) as String }.filter { "//gototypemember" in it }.toList()
    links.forEach { popup.fire(HyperlinkEvent.EventType.ACTIVATED, it) }
    // Each member arrives decoded and whole, with the type and module intact, in the order the
    // links were fired.
    assertEquals(members.map { RdDiagramTypeRef(type.clrFullName, type.moduleId, it) }, received)
  }
}
