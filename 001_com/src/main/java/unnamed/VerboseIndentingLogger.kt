package unnamed

/**
 * The category of the indenting logger's verbose output, and what its slots hold.
 */
class VerboseIndentingLogger
