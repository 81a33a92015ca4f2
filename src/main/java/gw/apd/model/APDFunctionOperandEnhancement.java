package gw.apd.model;

import entity.APDFunctionOperand;
import entity.APDReference;

import java.util.Objects;

import manifold.internal.runtime.Bootstrap;

public class APDFunctionOperandEnhancement {
  static {
    Bootstrap.init();
  }

  /** The same function over the same attributes, in the same order. */
  public static boolean equalsTo(APDFunctionOperand $that$, APDFunctionOperand other) {
    if (other == null || !Objects.equals($that$.getFunctionType(), other.getFunctionType())) {
      return false;
    }
    APDReference[] mine = $that$.getFunctionArguments();
    APDReference[] theirs = other.getFunctionArguments();
    if (mine.length != theirs.length) {
      return false;
    }
    for (int i = 0; i < mine.length; i++) {
      if (!Objects.equals(mine[i].getAttribute(), theirs[i].getAttribute())) {
        return false;
      }
    }
    return true;
  }

  /** A new operand of the same function, with new references to the same attributes. */
  public static APDFunctionOperand copyWithArguments(APDFunctionOperand $that$) {
    APDFunctionOperand copy = new APDFunctionOperand($that$);
    copy.setFunctionType($that$.getFunctionType());
    for (APDReference r : $that$.getFunctionArguments()) {
      APDReference ref = new APDReference(copy);
      ref.setAttribute(r.getAttribute());
      copy.addToFunctionArguments(ref);
    }
    return copy;
  }
}
