package gw.billing;

import entity.Cost;

import gw.api.productmodel.Product;
import gw.api.productmodel.ProductLookup;
import gw.api.system.PCLoggerCategory;
import gw.internal.gosu.parser.GosuClass_Proxy;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.util.concurrent.LockingLazyVar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manifold.internal.runtime.Bootstrap;

/**
 * Lookup object that is used to provide lists of Itemize Criteria objects for Costs
 */

public interface ItemizeForBillingLookup extends IGosuClassObject {

  /**
   * Built once on first access. It maps each product code identifier to its lookup instance.
   */
  LockingLazyVar<Map<String, ItemizeForBillingLookup>> LOOKUPS = begin$LOOKUPS();

  static LockingLazyVar<Map<String, ItemizeForBillingLookup>> begin$LOOKUPS() {
    Bootstrap.init();
    return LockingLazyVar.make(new LockingLazyVar.LazyVarInit<Map<String, ItemizeForBillingLookup>>() {
      @Override
      public Map<String, ItemizeForBillingLookup> init() {
        Map<String, ItemizeForBillingLookup> retval = new HashMap<>();
        Map<String, IType> lookups = new HashMap<>();
        GosuClass_Proxy lookupInterface = (GosuClass_Proxy) TypeSystem.getByFullName("gw.billing.ItemizeForBillingLookup", "_default_");
        for (Object subtype : lookupInterface.getSubtypes()) {
          IType lookup = (IType) subtype;
          // Subtypes are matched by relative name, so two with the same name would be ambiguous
          // and fail initialization.
          if (lookups.containsKey(lookup.getRelativeName())) {
            throw new IllegalStateException("Cannot have multiple ItemizeForBillingLookup subtypes " +
                "with the same name");
          } else {
            lookups.put(lookup.getRelativeName(), lookup);
          }
        }

        PCLoggerCategory.BILLING_CHARGE.debug("Found ItemizeForBillingLookups: {}", lookups);
        for(Product product : ProductLookup.getAll()){
          // Implementations are found by the name <product code identifier>ItemizeForBillingLookup
          String productLookupName = product.getCodeIdentifier()
              + TypeSystem.getByFullName("gw.billing.ItemizeForBillingLookup", "_default_").getRelativeName();
          IType lookupType = lookups.get(productLookupName);
          if (lookupType != null) {
            // The subtype must have a callable no-argument constructor. One instance is created
            // and shared for the product.
            ItemizeForBillingLookup lookup = (ItemizeForBillingLookup) lookupType.getTypeInfo()
                .getCallableConstructor(new IType[0]).getConstructor().newInstance(new Object[0]);
            retval.put(product.getCodeIdentifier(), lookup);
            PCLoggerCategory.BILLING_CHARGE.info("'{}' exists. Adding key {} for {} to factory.",
                new Object[]{productLookupName, product.getCodeIdentifier(), lookup});
          }
          else {
            // A missing lookup is not an error. get returns null for that product.
            PCLoggerCategory.BILLING_CHARGE.info("'{}' does not exist. There will be no charge breakdowns for {} policies.", productLookupName, product);
          }
        }
        return retval;
      }
    });
  }

  /**
   * Gets the correct ItemizeForBillingLookup implementation for a specific product.
   * The lookups are loaded lazily on first access.
   *
   * @param aProduct Product type code for product to process
   * @return Initialized ItemizeForBillingLookup implementation, or null if none exists for the product
   */
  static ItemizeForBillingLookup get(String aProduct) {
    // Returns null for a product with no matching subtype, or an unknown code.
    return LOOKUPS.get().get(aProduct);
  }

  /**
   * Returns the list of ItemizeCriterion used to itemize the given cost.
   *
   * @param aCost The cost to itemize.
   * @return The list of Criterion to be used to itemize.
   */
  List<ItemizeCriterion> getItemizeCriteria(Cost aCost);
}
