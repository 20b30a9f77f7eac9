package com.jetbrains.rdserver.sshAgentProxy

/**
 * The agent end on Windows. The JDK opens no named pipe server, so it serves over an AF_UNIX socket file,
 * which Windows 10 and later and the JDK both support.
 */
class WindowsNamedPipeSshAgentIpcFactory : UnixDomainSocketAgentIpcFactory()
