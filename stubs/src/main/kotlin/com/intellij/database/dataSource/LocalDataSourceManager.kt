// Stand-in for the database plug-in's data sources of a project (the host adds them).
package com.intellij.database.dataSource

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.PROJECT)
class LocalDataSourceManager {
  val dataSources: MutableList<LocalDataSource> = CopyOnWriteArrayList()

  companion object {
    @JvmStatic fun getInstance(project: Project): LocalDataSourceManager = project.service()
  }
}
