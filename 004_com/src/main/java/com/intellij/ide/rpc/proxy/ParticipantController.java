package com.intellij.ide.rpc.proxy;

/**
 * ParticipantController of the part (members as its callers use them).
 */
public class ParticipantController {
}
