// Stand-in for the host's connection to an unattended host's control service: its protocol model, once bound.
package com.jetbrains.thinclient.unattendedHost

class UnattendedHostConnection(val model: UnattendedHostModel?)
