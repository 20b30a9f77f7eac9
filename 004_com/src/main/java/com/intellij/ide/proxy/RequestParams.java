package com.intellij.ide.proxy;

/** The parameters a build version is asked to write out (through the callers reflective calls). */
public class RequestParams {
}
