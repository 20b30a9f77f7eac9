/*
 * Application-level service that exposes its service lifetime and injected coroutine scope through
 * static helpers, so plugin code can tie work to the whole plugin run rather than to one project.
 * The platform creates the single instance on first lookup, and every helper goes through that
 * instance.
 */
package com.jetbrains.rider.noesis

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
class NoesisPluginLifetimeService(
    val scope: CoroutineScope
) : LifetimedService(), Disposable {

    companion object {
        private fun getInstance(): NoesisPluginLifetimeService {
            return ApplicationManager.getApplication().getService(NoesisPluginLifetimeService::class.java)
        }

        fun getLifetime(): Lifetime {
            return getInstance().serviceLifetime
        }

        /**
         * The parent is always the application-wide service lifetime, whichever project is passed;
         * the nested definition ends when that lifetime ends or when the caller terminates it.
         */
        fun getNestedLifetimeDefinition(project: Project): LifetimeDefinition {
            return getLifetime().createNested()
        }

        fun getScope(project: Project): CoroutineScope {
            return getInstance().scope
        }
    }
}
