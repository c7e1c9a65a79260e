/*
 * Declares the sealed token set: TINT and TNAME carry a payload, and every other case is a
 * payload-free parenthesis, keyword or operator marker.
 */
package pp201701.proj.Lexer

/* The tokens that Parser reads; a lexer that makes them is the caller's. */
sealed abstract class Token

/**
 * As case classes, equal tokens compare equal, which assertEquals on token lists relies on.
 */
case class TINT(n: Int) extends Token
case class TNAME(str: String) extends Token
case class TTRUE() extends Token
case class TFALSE() extends Token
case class TNIL() extends Token
case class TLPAREN() extends Token
case class TRPAREN() extends Token
case class TIF() extends Token
case class TCONS() extends Token
case class THD() extends Token
case class TTL() extends Token
case class TFUN() extends Token
case class TLET() extends Token
case class TVAL() extends Token
case class TDEF() extends Token
case class TPLUS() extends Token
case class TMINUS() extends Token
case class TMULT() extends Token
case class TEQ() extends Token
case class TLT() extends Token
case class TGT() extends Token
