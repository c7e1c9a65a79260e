/*
 * JUnit tests that fix the parser's expected output. Each test builds a token list, calls
 * Parser(...) and compares the result with a hand-built Expr. Parser.parse is expected to return
 * the tree together with the unconsumed tokens. failsWith pins the exact text of each
 * ParserException.
 */
package pp201701.proj.Parser

import org.junit.Assert._
import org.junit.Test
import pp201701.proj.Data.DataBundle._
import pp201701.proj.Lexer._

class ParserTest {
  /**
   * Wraps tokens in one pair of parentheses; nested calls build nested forms.
   */
  private def paren(tokens: Token*): List[Token] = TLPAREN() :: tokens.toList ::: List(TRPAREN())
  private val x = EName("x")
  private val one = EConst(CInt(1))

  @Test def atoms(): Unit = {
    assertEquals(one, Parser(List(TINT(1))))
    assertEquals(EConst(CTrue()), Parser(List(TTRUE())))
    assertEquals(EConst(CFalse()), Parser(List(TFALSE())))
    assertEquals(EConst(CNil()), Parser(List(TNIL())))
    assertEquals(x, Parser(List(TNAME("x"))))
  }

  @Test def ifConsHdTl(): Unit = {
    assertEquals(EIf(EConst(CTrue()), one, x), Parser(paren(TIF(), TTRUE(), TINT(1), TNAME("x"))))
    assertEquals(ECons(one, EConst(CNil())), Parser(paren(TCONS(), TINT(1), TNIL())))
    assertEquals(EHd(x), Parser(paren(THD(), TNAME("x"))))
    assertEquals(ETl(x), Parser(paren(TTL(), TNAME("x"))))
  }

  @Test def fun(): Unit = {
    val params = paren(TNAME("x"), TNAME("y"))
    // The tokens are (fun (x y) x); the parenthesized names become params in order.
    assertEquals(EFun(List("x", "y"), x), Parser(paren(TFUN() :: params ::: List(TNAME("x")): _*)))
    assertEquals(EFun(Nil, one), Parser(paren(TFUN(), TLPAREN(), TRPAREN(), TINT(1))))
  }

  @Test def let(): Unit = {
    // binds is ((val x 1) (def f x)); the expected ELet keeps source order.
    val binds = paren(paren(TVAL(), TNAME("x"), TINT(1)) ::: paren(TDEF(), TNAME("f"), TNAME("x")): _*)
    assertEquals(ELet(List((BVAL(), "x", one), (BDEF(), "f", x)), x),
      Parser(paren(TLET() :: binds ::: List(TNAME("x")): _*)))
    assertEquals(ELet(Nil, one), Parser(paren(TLET(), TLPAREN(), TRPAREN(), TINT(1))))
  }

  @Test def arithmeticAndComparison(): Unit = {
    // The loop expects (op x 1) to give that operator's node with x as the first operand.
    val ops = List[(Token, (Expr, Expr) => Expr)](
      TPLUS() -> EPlus, TMINUS() -> EMinus, TMULT() -> EMult, TEQ() -> EEq, TLT() -> ELt, TGT() -> EGt)
    for ((token, node) <- ops)
      assertEquals(node(x, one), Parser(paren(token, TNAME("x"), TINT(1))))
  }

  @Test def application(): Unit = {
    val f = EName("f")
    assertEquals(EApp(f, List(one, EConst(CInt(2)))), Parser(paren(TNAME("f"), TINT(1), TINT(2))))
    val identity = paren(TFUN() :: paren(TNAME("x")) ::: List(TNAME("x")): _*)
    // A parenthesized fun in head position is the applied function: ((fun (x) x) 3).
    assertEquals(EApp(EFun(List("x"), x), List(EConst(CInt(3)))), Parser(paren(identity :+ TINT(3): _*)))
    assertEquals(EApp(f, Nil), Parser(paren(TNAME("f"))))
  }

  @Test def parseLeavesRest(): Unit = {
    val rest = List(TINT(2), TRPAREN())
    // parse stops after one complete form, leaving TINT(2) and TRPAREN() unread.
    assertEquals((EHd(x), rest), Parser.parse(paren(THD(), TNAME("x")) ::: rest))
  }

  private def failsWith(msg: String, tokens: List[Token]): Unit = {
    // The thunk returns Unit, so assertThrows fails unless Parser throws ParserException.
    val e = assertThrows(classOf[ParserException], () => { Parser(tokens); () })
    assertEquals(msg, e.msg)
    assertEquals(msg, e.getMessage)
  }

  @Test def errors(): Unit = {
    failsWith("Remaining tokens exist!", List(TINT(1), TINT(2)))
    failsWith("Tokens exhausted!", Nil)
    failsWith("Empty Parenthesis!", List(TLPAREN()))
    failsWith("These tokens should be inside a parenthesis!", List(TIF()))
    // (fun x x) lacks the parameter parentheses, while case (2) has them but holds a number.
    failsWith("Illegal form of function parameters. (1)", paren(TFUN(), TNAME("x"), TNAME("x")))
    failsWith("Illegal form of function parameters. (2)", paren(TFUN() :: paren(TINT(1)) ::: List(TNAME("x")): _*))
    failsWith("Illegal form of bindings. (1)", paren(TLET(), TNAME("x"), TINT(1)))
    failsWith("Illegal form of bindings. (2)", paren(TLET() :: paren(paren(TNAME("x"), TINT(1)): _*) ::: List(TNAME("x")): _*))
    // The first case runs out of tokens before the closing parenthesis; the second has an extra
    // operand where the parenthesis should be.
    failsWith("No tokens: RParen needed.", List(TLPAREN(), THD(), TNAME("x")))
    failsWith("Token is not RParen.", paren(THD(), TNAME("x"), TNAME("y")))
  }
}
