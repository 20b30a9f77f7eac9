package com.intellij.ide.proxy;

import com.intellij.ide.codewithme.ComponentSource;

/**
 * A source already bound to a session owner: attaching it asks the owner first.
 */
public interface BoundComponentSource extends ComponentSource {
}
