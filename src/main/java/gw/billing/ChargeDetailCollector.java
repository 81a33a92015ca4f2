/*
 * Groups billing transactions into ChargeDetail objects keyed by effective date, expiration date,
 * charge pattern and charge group. getChargeDetails walks the list and keys each transaction with
 * createChargeKey. HashMap.computeIfAbsent, driven by a DetailFunctionProxy around a DetailBlock,
 * creates a ChargeDetail only for a key not yet present. Each transaction is then passed to
 * addAmount, which also fills the detail's itemize breakdown when a lookup is given.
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

public abstract class ChargeDetailCollector implements IGosuClassObject
{
  static {
    // Runs the runtime bootstrap when the class loads, ahead of any static member.
    Bootstrap.init();
  }

  /**
   * Adapts a Gosu block to a java.util.Function producing a ChargeDetail, coercing the block result when needed.
   */
  public static class DetailFunctionProxy implements Function<MultiKey<Object>, ChargeDetail>, IGosuClassObject
  {
    final IBlock _block;
    static final String functionTypeName;

    static {
      Bootstrap.init();
      functionTypeName = "java.util.function.Function<org.apache.commons.collections4.keyvalue.MultiKey<java.lang.Object>, gw.billing.ChargeDetail>";
    }

    public DetailFunctionProxy(IBlock block ) {
      _block = block;
    }

    public String toString() {
      return _block.toString();
    }

    @Override
    public ChargeDetail apply( final MultiKey<Object> chargeKey) {
      // The key goes in as a single-element argument array; DetailBlock ignores it and builds from
      // its captured slots.
      Object result =  _block.invokeWithArgs(new MultiKey[]{chargeKey});
      // A result that is null or already a ChargeDetail is returned as is; any other result is
      // coerced at runtime to gw.billing.ChargeDetail.
      if (!(result instanceof ChargeDetail) && result != null) {
        result =   (ChargeDetail)TypeAsTransformer.coerceValue(result, TypeSystem.getByFullName("gw.billing.ChargeDetail", "_default_"), RuntimeCoercer.instance());
      }
      return (ChargeDetail) result;
    }

    public IType getIntrinsicType() {
      return GosuRuntimeMethods.getType( this );
    }
  }

  /**
   * Creates a new ChargeDetail from the captured transaction and lookup.
   */
  public static class DetailBlock extends Function1
  {
    static {
      Bootstrap.init();
    }

    /**
     * Single-element arrays carry the lookup and the transaction; the constructor takes the lookup
     * first, the reverse of ChargeBlock.
     */
    private final ItemizeForBillingLookup[] lookupSlot;
    private final Transaction[] transactionSlot;

    public DetailBlock(ItemizeForBillingLookup[] lookups, Transaction[] transactions) {
      super();
      lookupSlot = lookups;
      transactionSlot = transactions;
    }


    /**
     * This runs only for a group's first transaction, so that transaction fixes the detail's
     * pattern, group and written date.
     */
    public final Object invoke( final Object key) {
      Transaction txn = transactionSlot[0];
      return new ChargeDetail(txn == null ? null : txn.getCost() == null ? null : txn.getCost().getChargePattern(), txn == null ? null : txn.getCost() == null ? null : txn.getCost().getChargeGroup(), txn == null ? null : txn.getWrittenDate(), lookupSlot[0]);
    }
  }

  public static Collection<ChargeDetail>getChargeDetails( List<Transaction>  transactions,  ItemizeForBillingLookup  lookup) {
    // One lookup array is built per call and shared by every DetailBlock in the loop.
    ItemizeForBillingLookup [] itemizeForBillingLookup = new ItemizeForBillingLookup [] {lookup};
    Map<MultiKey<Object>, ChargeDetail> chargesMap =  new HashMap();
    if (transactions != null) {
      for ( Transaction transaction :  transactions ) {
        MultiKey<Object> chargeKey = createChargeKey(transaction);
        DetailBlock detailBlock = new DetailBlock(itemizeForBillingLookup, new Transaction []{transaction});
        // With three transactions where only the first two share all four key parts, two details
        // result: one with two amounts added and one with a single amount.
        ChargeDetail chargeDetail = chargesMap.computeIfAbsent(chargeKey, new DetailFunctionProxy(detailBlock));
        chargeDetail.addAmount(transaction);
      }
    }
    // Order follows HashMap iteration, not input order; a null list returns an empty collection.
    return (Collection<ChargeDetail>) CoreMapEnhancement.getValues(chargesMap);
  }

  /**
   * A null transaction or cost leaves null entries; MultiKey equality is positional, so those
   * transactions collapse into one group.
   */
  public static MultiKey<Object> createChargeKey( Transaction transaction) {
    return new org.apache.commons.collections4.keyvalue.MultiKey(transaction == null ? null : transaction.getEffDate(), transaction == null ? null : transaction.getExpDate(), transaction == null ? null : transaction.getCost() == null ? null : transaction.getCost().getChargePattern(), transaction == null ? null : transaction.getCost() == null ? null : transaction.getCost().getChargeGroup());
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType( this );
  }
}
