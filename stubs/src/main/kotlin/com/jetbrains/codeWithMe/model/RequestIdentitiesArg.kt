// Stand-in for the host's SSH agent forwarding protocol model: a request for the agent's identities.
package com.jetbrains.codeWithMe.model

class RequestIdentitiesArg(val requesterProcessInfo: SshRequesterProcessInfo?)
