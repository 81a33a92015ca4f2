/*
 * Groups billing transactions into Charge objects, one per distinct combination of effective date,
 * expiration date, charge pattern and charge group. getCharges builds a four-part MultiKey for
 * each transaction with createChargeKey. It looks that key up in a HashMap through
 * computeIfAbsent, passing a ChargeFunctionProxy that wraps a ChargeBlock, so a Charge is created
 * only the first time a key appears. Every transaction, including the first of its group, is then
 * added to its Charge's amount.
 */
package gw.billing;

import entity.Transaction;

import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreMapEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.IBlock;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import manifold.internal.runtime.Bootstrap;

import org.apache.commons.collections4.keyvalue.MultiKey;

public abstract class ChargeCollector implements IGosuClassObject
{
  static {
    // Runs the runtime bootstrap once when the class loads, before any static member of the
    // collector is used.
    Bootstrap.init();
  }

  /**
   * Adapts a Gosu block to a java.util.Function producing a Charge, coercing the block result when needed.
   */
  public static class ChargeFunctionProxy implements Function<MultiKey<Object>, Charge>, IGosuClassObject
  {
    final IBlock _block;
    static final String functionTypeName;

    static {
      Bootstrap.init();
      functionTypeName = "java.util.function.Function<org.apache.commons.collections4.keyvalue.MultiKey<java.lang.Object>, gw.billing.Charge>";
    }

    public ChargeFunctionProxy(IBlock block ) {
      _block = block;
    }

    public String toString() {
      return _block.toString();
    }

    @Override
    public Charge apply( final MultiKey<Object> chargeKey) {
      // The key is passed as a one-element argument array; ChargeBlock ignores it and builds the
      // Charge from its captured slots instead.
      Object result =  _block.invokeWithArgs(new MultiKey[]{chargeKey});
      // A null result passes through unchanged, and an existing Charge needs no work; any other
      // object is coerced at runtime to gw.billing.Charge before the cast.
      if (!(result instanceof Charge) && result != null) {
        result =   (Charge)TypeAsTransformer.coerceValue(result, TypeSystem.getByFullName("gw.billing.Charge", "_default_"), RuntimeCoercer.instance());
      }
      return (Charge) result;
    }

    public IType getIntrinsicType() {
      return GosuRuntimeMethods.getType( this );
    }
  }

  /**
   * Creates a new Charge from the captured transaction and lookup.
   */
  public static class ChargeBlock extends Function1
  {
    static {
      Bootstrap.init();
    }

    /**
     * One-element arrays hold the captured transaction and lookup, and invoke reads slot 0 of
     * each.
     */
    private final Transaction[] transactionSlot;
    private final ChargeBreakdownCategoryLookup[] lookupSlot;

    public ChargeBlock(Transaction[] transactions, ChargeBreakdownCategoryLookup[] lookups) {
      super();
      transactionSlot = transactions;
      lookupSlot = lookups;
    }


    /**
     * Because computeIfAbsent calls this only for a group's first transaction, the Charge takes
     * its pattern, group and written date from that transaction; later members of the group do not
     * change them.
     */
    public final Object invoke( final Object key) {
      Transaction txn = transactionSlot[0];
      return new Charge(txn == null ? null : txn.getCost() == null ? null : txn.getCost().getChargePattern(), txn == null ? null : txn.getCost() == null ? null : txn.getCost().getChargeGroup(), txn == null ? null : txn.getWrittenDate(), lookupSlot[0]);
    }
  }

  /**
   * Groups transactions by effective date, expiration date, charge pattern and charge group,
   * and builds one Charge per group; every transaction of a group is added to its Charge.
   */
  public static Collection<Charge>getCharges( List<Transaction>  transactions,  ChargeBreakdownCategoryLookup  lookup) {
    // A single array instance holds the lookup and is shared by every ChargeBlock created in the
    // loop.
    ChargeBreakdownCategoryLookup [] testingLookup = new ChargeBreakdownCategoryLookup [] {lookup};
    Map<MultiKey<Object>, Charge> chargesMap =  new HashMap();
    if (transactions != null) {
      for (Transaction txn : transactions) {
        MultiKey<Object> chargeKey = createChargeKey(txn);
        ChargeBlock chargeBlock = new ChargeBlock(new Transaction []{txn}, testingLookup);
        // For example, two transactions with equal dates, pattern and group: the first creates and
        // stores a Charge, the second finds it, and addAmount runs for both.
        Charge charge = chargesMap.computeIfAbsent(chargeKey, new ChargeFunctionProxy(chargeBlock));
        charge.addAmount(txn);
      }
    }
    // The values come back in HashMap iteration order, not in the input order; a null or empty
    // list yields an empty collection.
    return (Collection<Charge>) CoreMapEnhancement.getValues(chargesMap);
  }

  /**
   * A null transaction or a null cost puts nulls in the affected positions; MultiKey compares
   * elements position by position, so such transactions share one key.
   */
  public static MultiKey<Object> createChargeKey( Transaction transaction) {
    return new org.apache.commons.collections4.keyvalue.MultiKey(transaction == null ? null : transaction.getEffDate(), transaction == null ? null : transaction.getExpDate(), transaction == null ? null : transaction.getCost() == null ? null : transaction.getCost().getChargePattern(), transaction == null ? null : transaction.getCost() == null ? null : transaction.getCost().getChargeGroup());
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType( this );
  }
}
