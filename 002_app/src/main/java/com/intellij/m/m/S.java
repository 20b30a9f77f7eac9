/*
 * Checked exception that adds nothing to Exception.
 */
package com.intellij.m.m;

public class S extends Exception{

}
