// Stand-in for the host's regions a user may pick for the IDE's services.
package com.intellij.ide

enum class Region { NOT_SET, AMERICA, EUROPE, ASIA, CHINA }
