// Stand-in for the host's model of a choose-by-name popup (no popup is shown here, so the host asks it nothing).
package com.intellij.ide.util.gotoByName

interface ChooseByNameModel
