package com.intellij.ide.proxy;

import com.intellij.ide.codewithme.ComponentSource;

/**
 * A source that a remote session state attaches through the binding's node source.
 */
public interface FourthItemKind extends ComponentSource {
}
