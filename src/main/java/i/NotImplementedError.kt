/*
 * Error subclass holding only a message, so catch blocks for Exception do not catch it.
 */
package i

class NotImplementedError(message: String) : Error(message)
