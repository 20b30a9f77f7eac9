// Stand-in for the host's protocol model of a client request to the backend (its kinds are subclasses).
package com.jetbrains.rd.ide.model

abstract class RdRequest
