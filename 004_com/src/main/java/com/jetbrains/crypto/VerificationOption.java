package com.jetbrains.crypto;

/** The options of verifying the signed code of a ticket (TicketClient passes none). */
public enum VerificationOption {
}
