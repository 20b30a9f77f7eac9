// Stand-in for the host's protocol model of how to log in to the account service.
package com.jetbrains.rd.ide.model

enum class JbaLoginModeModel { Auto, Browser, Manual }
