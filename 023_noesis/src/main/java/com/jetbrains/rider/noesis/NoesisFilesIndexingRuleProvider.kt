/*
 * Marks XAML files for Rider's file indexing: the single rule maps a virtual file to itself only
 * when it is a regular file whose name ends in .xaml, and to null otherwise.
 */
package com.jetbrains.rider.noesis

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.isFile
import com.jetbrains.rider.projectView.indexing.files.RiderFilesIndexingRule
import com.jetbrains.rider.projectView.indexing.files.RiderFilesIndexingRuleProvider

class NoesisFilesIndexingRuleProvider : RiderFilesIndexingRuleProvider {
    override suspend fun collectRules(project: Project): List<RiderFilesIndexingRule> =
        listOf(RiderFilesIndexingRule({ file ->
            if (file.isFile) {
                val fileName = file.name
                when {
                    // The true argument ignores case, so Page.XAML matches as well as page.xaml.
                    fileName.endsWith(".xaml", true) -> file
                    else -> null
                }
            } else {
                null
            }
        }))
}
