package example

import pp201701.proj.Lexer._
import pp201701.proj.Parser.{Parser, ParserException}

object Example {
  def main(args: Array[String]): Unit = {
    // (let ((def inc (fun (x) (+ x 1)))) (inc 41))
    val program = List(TLPAREN(), TLET(), TLPAREN(),
      TLPAREN(), TDEF(), TNAME("inc"),
      TLPAREN(), TFUN(), TLPAREN(), TNAME("x"), TRPAREN(),
      TLPAREN(), TPLUS(), TNAME("x"), TINT(1), TRPAREN(), TRPAREN(), TRPAREN(),
      TRPAREN(),
      TLPAREN(), TNAME("inc"), TINT(41), TRPAREN(), TRPAREN())
    println(Parser(program))

    // (fun x x): the parameters must stand in parentheses.
    try Parser(List(TLPAREN(), TFUN(), TNAME("x"), TNAME("x"), TRPAREN()))
    catch { case e: ParserException => println("error: " + e.msg) }
  }
}
