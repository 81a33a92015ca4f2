// Stand-in for the platform: the metadata services, here the factory that finds typelists by name.
package com.elnovio.commons.metadata;

import gw.entity.ITypeList;
import gw.lang.reflect.TypeSystem;

public class MetadataDependencies {
  private static final TypelistTypeFactory TYPELIST_TYPE_FACTORY = new TypelistTypeFactory();

  public static TypelistTypeFactory getTypelistTypeFactory() {
    return TYPELIST_TYPE_FACTORY;
  }

  public static class TypelistTypeFactory {
    /** The typelist of the given relative name, e.g. "APDRuleType"; null if there is none. */
    public ITypeList getTypeListIntrinsicType(String name) {
      return TypeSystem.getByFullNameIfValid("typekey." + name) instanceof ITypeList t ? t : null;
    }
  }

  private static final com.elnovio.commons.metadata.i18n.config.GWLocale CURRENT_LOCALE = new com.elnovio.commons.metadata.i18n.config.GWLocale(java.util.Locale.getDefault());

  /** Gives the locale of the current user; here the server's default locale. */
  public static CurrentLocaleProvider getCurrentLocaleProvider() {
    return () -> CURRENT_LOCALE;
  }

  public interface CurrentLocaleProvider {
    com.elnovio.commons.metadata.i18n.config.GWLocale getCurrentLocale();
  }
}
