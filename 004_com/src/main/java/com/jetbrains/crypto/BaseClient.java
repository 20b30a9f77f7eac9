package com.jetbrains.crypto;

/** The base of the licence-server ticket client TicketClient (it adds nothing that TicketClient calls). */
public abstract class BaseClient {
}
