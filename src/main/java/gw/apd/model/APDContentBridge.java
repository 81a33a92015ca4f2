/*
 * Bulk-loads child arrays of entity beans and offers small lookups. The base loadArrays takes a
 * non-empty list of parent beans and one array property. It loads effective-dated arrays through
 * EffDatedArrayLoader and all others through BeanLoader, then casts the result to the caller's
 * element type. Each overload with more properties chains the level before it, so one level's
 * loaded children become the next level's parent keys and only the last level is returned. The
 * other members look up a location's jurisdiction by reflection, get or test the manual policy
 * line by pattern public ID, and return CovTermModelVal typekeys by code.
 */
package gw.apd.model;

import com.elnovio.commons.entity.type2.IArrayPropInfoInternal;

import entity.APDManualPolicyLine;
import entity.KeyableBean;
import entity.PolicyLocation;
import entity.PolicyPeriod;

import gw.api.database.preload.EffDatedArrayLoader;
import gw.api.domain.BeanLoader;
import gw.api.productmodel.PolicyLinePatternLookup;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreListEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.ReflectUtil;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.ArrayList;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.CovTermModelVal;
import typekey.Jurisdiction;

public class APDContentBridge implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  public APDContentBridge() {
  }

  public static <C extends KeyableBean> List<C> loadArrays( LazyTypeResolver typeC, List<? extends KeyableBean> parentKeys, PropertyReference<KeyableBean, Object> arrayProp) {
    // A null or empty parent list skips loading and returns a new empty ArrayList. An empty level
    // in a chain therefore makes every later level empty too.
    if (parentKeys != null && CoreIterableEnhancement.isHasElements(parentKeys, new LazyTypeResolver(APDContentBridge::parentKeyType))) {
      // A null property reference gives null info, and null info takes the BeanLoader branch
      // below.
      IArrayPropInfoInternal arrayPropInfo = (IArrayPropInfoInternal) (arrayProp == null ? null : arrayProp.getPropertyInfo());
      if (arrayPropInfo != null && arrayPropInfo.isEffDated()) {
        List effDatedList = CoreIterableEnhancement.toList(new EffDatedArrayLoader(arrayPropInfo, (List) parentKeys), new LazyTypeResolver(APDContentBridge::effDatedType));
        // typeC.get() resolves the target element type at this point, so the eff-dated list is
        // cast from EffDated to C.
        return (List<C>) CoreListEnhancement.cast(effDatedList, new LazyTypeResolver(APDContentBridge::effDatedType), typeC, typeC.get());
      }
      else {
        var loadedArrays = BeanLoader.loadArrays(parentKeys, arrayPropInfo);
        return (List<C>) CoreListEnhancement.cast(loadedArrays, new LazyTypeResolver(APDContentBridge::loadedBeanType), typeC, typeC.get());
      }
    }
    return new ArrayList<C>();
  }

  public static <A extends KeyableBean, B extends KeyableBean> List<B> loadArrays( LazyTypeResolver typeA, LazyTypeResolver typeB, List<KeyableBean> parentKeys, PropertyReference<KeyableBean, Object> arrayPropA, PropertyReference<KeyableBean, Object> arrayPropB) {
    var loadedA = loadArrays(typeA, parentKeys, arrayPropA);
    // The A beans become the parent keys for property B. If the first call returns 4 A beans,
    // those 4 are loaded against arrayPropB, and the A list itself is not returned.
    var loadedB = loadArrays(typeB, (List<KeyableBean>)loadedA, arrayPropB);
    return (List<B>) loadedB;
  }

  public static <A extends KeyableBean, B extends KeyableBean, C extends KeyableBean> List<C> loadArrays( LazyTypeResolver typeA, LazyTypeResolver typeB, LazyTypeResolver typeC, List<KeyableBean> parentKeys, PropertyReference<KeyableBean, Object> arrayPropA, PropertyReference<KeyableBean, Object> arrayPropB, PropertyReference<KeyableBean, Object> arrayPropC) {
    var loadedA = loadArrays(typeA, typeB, parentKeys, arrayPropA, arrayPropB);
    // The last B level feeds property C, so a three-step chain runs three bulk loads in order A,
    // B, C.
    var loadedC = loadArrays(typeC, (List<KeyableBean>)loadedA, arrayPropC);
    return (List<C>) loadedC;
  }

  public static <A extends KeyableBean, B extends KeyableBean, C extends KeyableBean, D extends KeyableBean> List<D> loadArrays( LazyTypeResolver typeA, LazyTypeResolver typeB, LazyTypeResolver typeC, LazyTypeResolver typeD, List<KeyableBean> parentKeys, PropertyReference<KeyableBean, Object> arrayPropA, PropertyReference<KeyableBean, Object> arrayPropB, PropertyReference<KeyableBean, Object> arrayPropC, PropertyReference<KeyableBean, Object> arrayPropD) {
    var loadedA = loadArrays(typeA, typeB, typeC, parentKeys, arrayPropA, arrayPropB, arrayPropC);
    // Builds on the three-level chain and adds property D as a fourth load on its result.
    return loadArrays(typeD, (List<KeyableBean>)loadedA, arrayPropD);
  }

  public static Jurisdiction getJurisdiction(PolicyLocation policyLocation) {
    // The mapping method is found by class and method name at runtime. Its result is cast to
    // Jurisdiction, so any other return type fails with ClassCastException here.
    return (Jurisdiction) ReflectUtil.invokeStaticMethod("gw.api.util.JurisdictionMappingUtil", "getJurisdiction", new Object[]{policyLocation});
  }

  public static APDManualPolicyLine getManualLine(PolicyPeriod policyPeriod) {
    // The pattern with public ID "ManualLine" is looked up on every call. policyPeriod is
    // dereferenced, so it must not be null.
    return (APDManualPolicyLine) policyPeriod.getLine(PolicyLinePatternLookup.getByPublicID("ManualLine"));
  }

  public static boolean getManualLineExists(PolicyPeriod policyPeriod) {
    // Same pattern lookup as getManualLine, but this only reports whether the line exists instead
    // of returning it.
    return policyPeriod.getLineExists(PolicyLinePatternLookup.getByPublicID("ManualLine"));
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
public static CovTermModelVal getTC_COUNT() {
// Each getter below looks up a CovTermModelVal typekey by its code string on every call.
return CovTermModelVal.get("count");
}
public static CovTermModelVal getTC_DAYS() {
return CovTermModelVal.get("days");
}
public static CovTermModelVal getTC_HOURS() {
return CovTermModelVal.get("hours");
}
public static CovTermModelVal getTC_MONEY() {
return CovTermModelVal.get("money");
}
public static CovTermModelVal getTC_OTHER() {
return CovTermModelVal.get("other");
}
public static CovTermModelVal getTC_PERCENT() {
return CovTermModelVal.get("percent");
}
// Element types for the lazily resolved list enhancements.
private static IType parentKeyType() {
return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
}
private static IType effDatedType() {
// EffDated is the element type given for the loader's result before the cast to C.
return TypeSystem.getByFullName("entity.EffDated", "_default_");
}
private static IType loadedBeanType() {
return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
}
}
