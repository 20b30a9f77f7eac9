// Stand-in for the JavaScript plug-in's property of a union type made of several function signatures.
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.JSRecordType

class JSCompositeFunctionPropertySignatureImpl(val members: List<JSRecordType.PropertySignature>) : JSRecordType.PropertySignature {
  override val memberSource: JSRecordType.MemberSource
    get() = JSRecordType.MemberSource(members.flatMap { it.memberSource.allSourceElements }, true)
}
