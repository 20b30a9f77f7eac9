// Stand-in for the host's find-usages options: what a search looks for, in the project it runs in.
package com.intellij.find.findUsages

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project

open class FindUsagesOptions(project: Project, dataContext: DataContext?)
