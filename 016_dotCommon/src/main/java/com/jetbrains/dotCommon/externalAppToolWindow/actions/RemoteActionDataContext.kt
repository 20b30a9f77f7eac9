/*
 * Data context built from an action message. It flattens the message's int, string and boolean
 * values, plus the optional context menu value, into one map keyed by id. It then adds the
 * project, app model and process lifetime under fixed keys.
 */
package com.jetbrains.dotCommon.externalAppToolWindow.actions

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.ActionMessage
import com.jetbrains.rd.util.lifetime.Lifetime

internal class RemoteActionDataContext<TAppModel: Any?>(riderAction : ActionMessage, project: Project, appModel: TAppModel, lifetime: Lifetime) : DataContext {
    private val map: MutableMap<String, Any?> = HashMap()

    init {
        require(appModel != null) {"AppModel parameter should not be null"}
        riderAction.intContextValues.forEach { map[it.id] = it.value }
        riderAction.stringContextValues.forEach { map[it.id] = it.value }
        riderAction.booleanContextValues.forEach { map[it.id] = it.value }
        // A later entry overwrites an earlier one with the same id. The three fixed keys are
        // written last, so they win over any message value that shares their id.
        if (riderAction.contextMenuValues != null) {
            map[riderAction.contextMenuValues!!.id] = riderAction.contextMenuValues!!.value
        }
        map[CommonDataKeys.PROJECT.name] = project
        map[ActionDataContextConstants.riderAppModel] = appModel
        map[ActionDataContextConstants.processLifetime] = lifetime
    }

    override fun getData(dataId: String): Any? {
        // A missing key and a key stored with null both return null.
        if (!map.containsKey(dataId)) return null
        return map[dataId]
    }

    override fun <T : Any?> getData(key: DataKey<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return getData(key.name) as T?
    }

    fun <T>put(dataId: String, data: T) {
        require(data != null) {"Data parameter should not be null"}
        map[dataId] = data
    }

    @Suppress("UNCHECKED_CAST")
    inline fun<reified T: Any?> get(dataId: String): T? {
        val data = getData(dataId)

        // The reified safe cast returns null instead of throwing when the stored value has another
        // type.
        return data as? T
    }
}
