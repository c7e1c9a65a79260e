package pp201701.proj.Parser

/**
 * The text lives only in msg; getMessage stays null because nothing is passed to Exception.
 */
class ParserException(val msg: String) extends Exception
