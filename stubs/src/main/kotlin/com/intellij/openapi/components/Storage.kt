// Stand-in for the host's settings storage annotation: the file a persistent component's state is kept in.
package com.intellij.openapi.components

@Retention(AnnotationRetention.RUNTIME)
annotation class Storage(val value: String = "", val roamingType: RoamingType = RoamingType.DEFAULT)
