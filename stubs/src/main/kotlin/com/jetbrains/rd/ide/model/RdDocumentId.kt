// Stand-in for the host's protocol model of a document's id; its kinds are subclasses.
package com.jetbrains.rd.ide.model

abstract class RdDocumentId
