package pp201701.proj.Parser

/**
 * Carries msg both as a readable field and as the exception's message.
 */
class ParserException(val msg: String) extends Exception(msg)
