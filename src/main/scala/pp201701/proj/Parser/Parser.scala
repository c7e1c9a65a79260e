/*
 * Turns a flat token list into one expression tree by recursive descent over S-expressions. Each
 * parse function takes the unread tokens and returns what it built together with the leftover
 * tokens, so callers pass the remainder from one call to the next. parse handles atoms and an
 * opening parenthesis, handing the rest to parse_inside_paren, which dispatches on the keyword
 * token and relies on parse_params, parse_binds, parse_args and consume_rparen for the enclosed
 * lists and closing parentheses. Malformed input raises ParserException.
 */
package pp201701.proj.Parser

import pp201701.proj.Lexer._
import pp201701.proj.Data.DataBundle._

object Parser {
  /* S-Expression Parser */

  def apply(tokens: List[Token]): Expr = {
    // The whole token list must form exactly one expression; tokens for "1 2" parse to the
    // constant 1 with [2] left over, which raises the exception below.
    val (e, rest) = parse(tokens)
    rest match {
      case Nil => e
      case _ => throw new ParserException("Remaining tokens exist!")
    }
  }

  /**
   * Consumes exactly one expression: one token for an atom, or everything through the matching
   * right parenthesis for a list. A stray right parenthesis or keyword reaching here falls to the
   * last case.
   */
  def parse(tokens: List[Token]): (Expr, List[Token]) = tokens match {
    case Nil => throw new ParserException("Tokens exhausted!")
    case tkn :: tl =>
      tkn match {
        case TINT(n)    => (EConst(CInt(n)), tl)
        case TTRUE()    => (EConst(CTrue()), tl)
        case TFALSE()   => (EConst(CFalse()), tl)
        case TNIL()     => (EConst(CNil()), tl)
        case TNAME(str) => (EName(str), tl)
        // The left parenthesis is dropped here, and the callee must consume its matching right
        // parenthesis.
        case TLPAREN()  => parse_inside_paren(tl)
        case _ => throw new ParserException("These tokens should be inside a parenthesis!")
      }
  }

  def parse_inside_paren(tokens: List[Token]): (Expr, List[Token]) = tokens match {
    case Nil => throw new ParserException("Empty Parenthesis!")
    case token :: tl =>
      token match {
        // Each keyword form parses a fixed number of subexpressions in order and then requires the
        // closing parenthesis, so "(if #t 1 2 3)" fails in consume_rparen on the token 3.
        case TIF() =>
          val (e1, tl1) = parse(tl)
          val (e2, tl2) = parse(tl1)
          val (e3, tlf) = parse(tl2)
          (EIf(e1, e2, e3), consume_rparen(tlf))

        case TCONS() =>
          val (e1, tl1) = parse(tl)
          val (e2, tlf) = parse(tl1)
          (ECons(e1, e2), consume_rparen(tlf))

        case THD() =>
          val (e1, tlf) = parse(tl)
          (EHd(e1), consume_rparen(tlf))

        case TTL() =>
          val (e1, tlf) = parse(tl)
          (ETl(e1), consume_rparen(tlf))

        // Parameters must be a parenthesized list of bare names, which may be empty.
        case TFUN() =>
          val (p1, tl1) = parse_params(tl)
          val (e2, tlf) = parse(tl1)
          (EFun(p1, e2), consume_rparen(tlf))

        case TLET() =>
          val (b1, tl1) = parse_binds(tl)
          val (e2, tlf) = parse(tl1)
          (ELet(b1, e2), consume_rparen(tlf))

        case TPLUS() =>
          val (e1, tl1) = parse(tl)
          val (e2, tlf) = parse(tl1)
          (EPlus(e1, e2), consume_rparen(tlf))

        case TMINUS() =>
          val (e1, tl1) = parse(tl)
          val (e2, tlf) = parse(tl1)
          (EMinus(e1, e2), consume_rparen(tlf))

        case TMULT() =>
          val (e1, tl1) = parse(tl)
          val (e2, tlf) = parse(tl1)
          (EMult(e1, e2), consume_rparen(tlf))

        case TEQ() =>
          val (e1, tl1) = parse(tl)
          val (e2, tlf) = parse(tl1)
          (EEq(e1, e2), consume_rparen(tlf))

        case TLT() =>
          val (e1, tl1) = parse(tl)
          val (e2, tlf) = parse(tl1)
          (ELt(e1, e2), consume_rparen(tlf))

        case TGT() =>
          val (e1, tl1) = parse(tl)
          val (e2, tlf) = parse(tl1)
          (EGt(e1, e2), consume_rparen(tlf))

        // The head token is pushed back so the function position can itself be a name, constant or
        // nested list; "(f 1 2)" gives EApp(EName(f), [1, 2]). A head that is an unhandled keyword
        // such as val fails inside parse.
        case _ => // case of application. unlike others, rparen is already consumed.
          val (ef, tl1) = parse(token :: tl)
          val (el, tlf) = parse_args(tl1)
          (EApp(ef, el), tlf)
      }
  }

  def parse_args(tokens: List[Token]): (List[Expr], List[Token]) = {
    // Arguments are appended in source order, and zero arguments give an empty list. Running out
    // of tokens before the right parenthesis raises "Tokens exhausted!" from parse.
    def parse_args_until_rparen(acc: List[Expr], ts: List[Token]): (List[Expr], List[Token]) =
      ts match {
        case TRPAREN() :: tl => (acc, tl)
        case _ =>
          val (e, tl1) = parse(ts)
          parse_args_until_rparen(acc:::List(e), tl1)
      }
    parse_args_until_rparen(Nil, tokens)
  }

  def parse_params(tokens: List[Token]): (List[String], List[Token]) = {
    def parse_params_until_rparen(acc: List[String], ts: List[Token]): (List[String], List[Token]) =
      ts match {
        case TRPAREN() :: tl => (acc, tl)
        case TNAME(str) :: tl => parse_params_until_rparen(acc:::List(str), tl)
        case _ => throw new ParserException("Illegal form of function parameters. (2)")
      }
    tokens match {
      case TLPAREN() :: tl => parse_params_until_rparen(Nil, tl)
      case _ => throw new ParserException("Illegal form of function parameters. (1)")
    }
  }

  def parse_binds(tokens: List[Token]): (List[Bind], List[Token]) = {
    def parse_binds_until_rparen(acc: List[(BKind, String, Expr)], ts: List[Token])
    : (List[(BKind, String, Expr)], List[Token]) = {
      // Each binding is "( val|def name expr )"; the kind token picks BVAL or BDEF. This consumes
      // the binding's own closing parenthesis, while the loop below consumes the one ending the
      // list.
      def parse_bind(ts: List[Token]): ((BKind, String, Expr), List[Token]) = ts match {
        case TLPAREN() :: TVAL() :: TNAME(str) :: tl =>
          val (eb, tlf) = parse(tl)
          ((BVAL(), str, eb), consume_rparen(tlf))
        case TLPAREN() :: TDEF() :: TNAME(str) :: tl =>
          val (eb, tlf) = parse(tl)
          ((BDEF(), str, eb), consume_rparen(tlf))
        case _ => throw new ParserException("Illegal form of bindings. (2)")
      }
      ts match {
        case TRPAREN() :: tl => (acc, tl)
        case _ =>
          val (b, tl) = parse_bind(ts)
          parse_binds_until_rparen(acc:::List(b), tl)
      }
    }
    tokens match {
      case TLPAREN() :: tl => parse_binds_until_rparen(Nil, tl)
      case _ => throw new ParserException("Illegal form of bindings. (1)")
    }
  }

  /**
   * Called after every fixed-arity form, so a missing or misplaced closing parenthesis is reported
   * here.
   */
  def consume_rparen(tokens: List[Token]): List[Token] = tokens match {
    case Nil                => throw new ParserException("No tokens: RParen needed.")
    case TRPAREN() :: tl => tl
    case _                  => throw new ParserException("Token is not RParen.")
  }
}

/*

--- SYNTAX

<e> ::= <integer>
      | #t | #f
      | <name>
      | ( if <e> <e> <e> )
      | ( cons <e> <e> )
      | ( hd <e> )
      | ( tl <e> )
      | ( fun ( <name>* ) <e> )
      | ( let ( <b>* ) <e> )
      | ( <e> <e>* )

<b> ::= ( val <name> <e> )
      | ( def <name> <e> )

--- SYNTAX

 */
