// Stand-in for the host's section of the session configuration.
package com.jetbrains.rd.platform.codeWithMe.common.config

interface ConfigSection
