/*
 * Builds identifier strings of the form prefix, colon, number: one method takes the next value of
 * a named database sequence with the public-ID prefix, the other takes a bean's ID with the
 * external-ID prefix.
 */
package gw.api.util;

import entity.KeyableBean;

import gw.api.system.PCConfigParameters;
import gw.api.system.PLConfigParameters;
import gw.api.system.StringParameterKey;
import gw.api.system.database.SequenceUtil;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.pl.persistence.core.Key;

import manifold.internal.runtime.Bootstrap;

@SuppressWarnings("all")
public class ExternalIDUtil implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  public static String mintNewExternalID(String sequenceKey) {
    final StringParameterKey prefixKey = PLConfigParameters.PublicIDPrefix;
    // The sequence advances by one per call, so a prefix of pc and a next sequence value of 42
    // give pc:42.
    return new StringBuilder().append(prefixKey == null ? null : prefixKey.getValue()).append(":").append(
        SequenceUtil.next(1L, sequenceKey)).toString();
  }

  public static String mintNewExternalID(final KeyableBean parent) {
    final Key id = parent == null ? null : parent.getID();
    // A null parent or a null ID is not rejected here; it falls through and yields 0 as the number
    // part.
    if (id == null ? false : id.isTemporary())
      throw new IllegalArgumentException("Cannot create a valid external id on a temporary bean");
    final StringParameterKey prefixKey = PCConfigParameters.ExternalIDPrefix;
    return new StringBuilder().append(prefixKey == null ? null : prefixKey.getValue()).append(":").append(
        id == null ? 0L : id.getValue()).toString();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
