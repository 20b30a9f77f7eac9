/*
 * Defines the usage-statistics counter group for project diagrams and registers every diagram
 * event, with its typed fields, once when the singleton is initialized. Callers log through the
 * stored event objects, and getGroup hands the same group back to the statistics framework.
 */
package com.jetbrains.rider.diagrams.architecture.fus

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object RiderDiagramCollector : CounterUsagesCollector() {
    @JvmField
    val GROUP = EventLogGroup("rider.project.diagram", 2)

    /**
     * These constants are the only values allowed in the "source" field of the creation event.
     */
    enum class DiagramCreated {
        ToolMenu,
        SolutionExplorer
    }

    /**
     * Registration runs during object initialization, so every event already belongs to GROUP by
     * the time getGroup returns it.
     */
    internal val DIAGRAM_CREATED = GROUP.registerEvent("project.diagram.created", EventFields.Enum<DiagramCreated>("source"))
    internal val INCLUDE_TRANSITIVE = GROUP.registerEvent("project.diagram.includeTransitive", EventFields.Boolean("enabled"))

    /**
     * The saved file path goes through the anonymizing path field rather than being logged as
     * plain text.
     */
    internal val DIAGRAM_SAVING = GROUP.registerEvent("project.diagram.saving", EventFields.AnonymizedPath)
    internal val DIAGRAM_OPEN_FROM_FILE = GROUP.registerEvent("project.diagram.open.from.file", EventFields.AnonymizedPath)
    /**
     * Events without fields only record that the action happened.
     */
    internal val DIAGRAM_FIND_EDGE_USAGES = GROUP.registerEvent("project.diagram.find.edge.usages")
    internal val APPLY_CURRENT_LAYOUT = GROUP.registerEvent("project.diagram.apply.layout")
    internal val COUPLING_CALCULATION = GROUP.registerEvent("project.diagram.coupling.calculation", EventFields.Boolean("enabled"))
    internal val DIAGRAM_PRINTING = GROUP.registerEvent("project.diagram.printing", EventFields.Boolean("isDarkTheme"))
    internal val DIAGRAM_SAVE_TO_IMAGE = GROUP.registerEvent("project.diagram.save.to.image")
    internal val SHOW_GROUPS = GROUP.registerEvent("project.diagram.show.groups", EventFields.Boolean("enabled"))
    internal val SHOW_NEIGHBOURS = GROUP.registerEvent("project.diagram.show.neighbours", EventFields.Boolean("enabled"))
    internal val SCOPE_CHECKBOX_CLICKED = GROUP.registerEvent("project.diagram.scope.checkbox.clicked", EventFields.Boolean("enabled"))

    override fun getGroup() = GROUP
}
