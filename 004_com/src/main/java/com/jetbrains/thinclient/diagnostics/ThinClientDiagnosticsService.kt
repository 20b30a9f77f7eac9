package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
import kotlinx.coroutines.CompletableDeferred

/** The diagnostics the backend of a project sends the client: the project's fingerprints, once they came. */
@Service(Service.Level.PROJECT)
class ThinClientDiagnosticsService {
  private val fingerprints = CompletableDeferred<FingerprintsData>()

  /** Called when the backend's fingerprints arrive. */
  fun fingerprintsReceived(data: FingerprintsData) {
    fingerprints.complete(data)
  }

  suspend fun getFingerprints(): FingerprintsData = fingerprints.await()

  companion object {
    fun getInstance(project: Project): ThinClientDiagnosticsService = project.service()
  }
}
