// Stand-in for the host's protocol model of a build result.
package com.jetbrains.rd.ide.model

enum class BuildResultKindModel { Success, Failure, Skipped, Other }
