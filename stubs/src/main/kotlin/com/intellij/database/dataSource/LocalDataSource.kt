// Stand-in for the database plug-in's data source: a named JDBC URL with the user and password to connect with.
package com.intellij.database.dataSource

class LocalDataSource(val name: String, val url: String, val username: String?, val password: String?) {
  override fun toString(): String = name
}
