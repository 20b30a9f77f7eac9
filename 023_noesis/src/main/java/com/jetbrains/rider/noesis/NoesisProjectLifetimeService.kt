/*
 * Per-project counterpart of the plugin lifetime service: each project gets its own instance,
 * lifetime and coroutine scope, so work started through these helpers is bound to that project.
 */
package com.jetbrains.rider.noesis

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
class NoesisProjectLifetimeService(
    val scope: CoroutineScope
) : LifetimedService(), Disposable {

    companion object {
        fun getInstance(project: Project): NoesisProjectLifetimeService {
            return project.service()
        }

        fun getLifetime(project: Project): Lifetime {
            return getInstance(project).serviceLifetime
        }

        /**
         * Child of this project's service lifetime, so it is terminated at the latest when the
         * project's service is disposed.
         */
        fun getNestedLifetimeDefinition(project: Project): LifetimeDefinition {
            return getLifetime(project).createNested()
        }

        fun getScope(project: Project): CoroutineScope {
            return getInstance(project).scope
        }
    }
}
