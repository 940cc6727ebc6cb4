package i

/**
 * Extends Error, so catch blocks for Exception do not catch it.
 */
class e_2(message: String) : Error(message)
