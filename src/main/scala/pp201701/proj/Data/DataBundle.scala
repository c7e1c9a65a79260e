/*
 * Defines the parser's syntax tree as sealed case-class families: constants, binding kinds and
 * expressions. Each Expr case holds its subexpressions, so trees nest to any depth, and ELet holds
 * a list of Bind triples.
 */
package pp201701.proj.Data

object DataBundle {
  /* The syntax tree that Parser builds. */

  sealed abstract class Const
  case class CInt(n: Int) extends Const
  case class CTrue() extends Const
  case class CFalse() extends Const
  case class CNil() extends Const

  sealed abstract class BKind
  case class BVAL() extends BKind
  case class BDEF() extends BKind

  /**
   * A Bind is a kind, a name and a bound expression; the tests expect (val x 1) to become (BVAL(),
   * "x", EConst(CInt(1))).
   */
  type Bind = (BKind, String, Expr)

  sealed abstract class Expr
  case class EConst(c: Const) extends Expr
  case class EName(s: String) extends Expr
  case class EIf(econd: Expr, et: Expr, ef: Expr) extends Expr
  case class ECons(eh: Expr, et: Expr) extends Expr
  case class EHd(el: Expr) extends Expr
  case class ETl(el: Expr) extends Expr
  case class EFun(params: List[String], eb: Expr) extends Expr
  case class ELet(bs: List[Bind], eb: Expr) extends Expr
  case class EApp(ef: Expr, eargs: List[Expr]) extends Expr
  case class EPlus(e1: Expr, e2: Expr) extends Expr
  case class EMinus(e1: Expr, e2: Expr) extends Expr
  case class EMult(e1: Expr, e2: Expr) extends Expr
  case class EEq(e1: Expr, e2: Expr) extends Expr
  case class ELt(e1: Expr, e2: Expr) extends Expr
  case class EGt(e1: Expr, e2: Expr) extends Expr
}
