package com.intellij.ide.codewithme;

/**
 * What creating a session handle gives back.
 */
public class RemoteResult {
}
