/*
 * Defines shared names for configuration, source and package directories, and builds path segment
 * arrays from them. Fields are initialized in declaration order, so an array field can only use
 * names declared above it. The extension package path comes from a script parameter that is read
 * once, when the interface is initialized.
 */
package gw.apd;

import gw.config.CommonServices;
import gw.lang.ScriptParameters;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public interface APDConstants extends IGosuClassObject {
  // maximum field definitions for sub-entities
  public static Integer FIELDMAX = begin$FIELDMAX();
  /**
   * The bootstrap call sits in the first initializer, so it runs before every later field,
   * including the script parameter lookup.
   */
  static Integer begin$FIELDMAX() { Bootstrap.init();return(8); }

  // APD base configuration directory
  public static String CONFIG = begin$CONFIG();
  static String begin$CONFIG() { return("config"); }

  public static String EXTENSIONS = begin$EXTENSIONS();
  static String begin$EXTENSIONS() { return("extensions"); }

  public static String ENTITY = begin$ENTITY();
  static String begin$ENTITY() { return("entity"); }

  public static String GSRC = begin$GSRC();
  static String begin$GSRC() { return("gsrc"); }

  public static String GW = begin$GW();
  static String begin$GW() { return("gw"); }

  public static String LOB = begin$LOB();
  static String begin$LOB() { return("lob"); }

  public static String GW_LOB = begin$GW_LOB();
  static String begin$GW_LOB() { return("gw.lob"); }

  public static String RATING = begin$RATING();
  static String begin$RATING() { return("rating"); }

  public static String FINANCIALS = begin$FINANCIALS();
  static String begin$FINANCIALS() { return("financials"); }

  public static String EXT_GOSU_PACKAGE = begin$EXT_GOSU_PACKAGE();
  /**
   * A null parameter stays null, a String is used as is, and any other value is turned into text
   * by the coercion manager.
   */
  static String begin$EXT_GOSU_PACKAGE() { Object value = ScriptParameters.getScriptValue("APDProductLinesGosuPackage"); return((!(value instanceof String) && value != null) ? CommonServices.getCoercionManager().makeStringFrom(value) : (String) value); }

  public static String[] BASE_GOSU_LOB_DIR = begin$BASE_GOSU_LOB_DIR();
  /**
   * Yields gsrc, gw, lob in that order; moving those three fields below this line would put nulls
   * into the array.
   */
  static String[] begin$BASE_GOSU_LOB_DIR() { return(new String[]{GSRC,GW,LOB}); }

  public static String[] EXT_GOSU_LOB_DIR = begin$EXT_GOSU_LOB_DIR();
  /**
   * Splits the configured package on dots and appends the parts after gsrc, so a package a.b gives
   * gsrc, a, b.
   */
  static String[] begin$EXT_GOSU_LOB_DIR() { String[] base0 = {GSRC}; ClassLazyTypeResolver resolver = ClassLazyTypeResolver.String; String[] args = (EXT_GOSU_PACKAGE == null) ? (String[]) null : EXT_GOSU_PACKAGE.split("\\."); if ((base0 == null))
      {
        throw new NullPointerException();
      } return((String[]) CoreArrayEnhancement.concat(base0, resolver, args));}

  public static String[] ENTITY_DIR = begin$ENTITY_DIR();
  static String[] begin$ENTITY_DIR() { return(new String[]{CONFIG,EXTENSIONS,ENTITY}); }

}
