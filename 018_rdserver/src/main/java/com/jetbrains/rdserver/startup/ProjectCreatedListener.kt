/*
 * Reacts to the creation of the default project by running the remote session's project setup on
 * it, tied to the lifetime the listener was built with.
 */
package com.jetbrains.rdserver.startup

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.DefaultProjectListener
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl

class ProjectCreatedListener internal constructor(
    private val session: RemoteAppSessionImpl,
    private val lifetime: LifetimeDefinition
) : DefaultProjectListener {
    /**
     * The session and lifetime given at construction pass unchanged into setup for each default
     * project created.
     */
    override fun defaultProjectImplCreated(defaultProject: Project) {
        SessionProjectSetup.setUp(session, lifetime, defaultProject)
    }
}
