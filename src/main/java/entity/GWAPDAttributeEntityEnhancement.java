/*
 * Exposes tag-container operations as static methods that take an APDAttribute entity as their
 * first argument. Each method asks EntityInternalAccess for the entity's implementation under the
 * APDTagContainer interface name, adapts that object to APDTagContainer, and forwards the call,
 * returning the container's result unchanged. No state is shared between calls, and the static
 * initializer runs Bootstrap.init once, when the class loads.
 */
package entity;

import com.elnovio.pl.persistence.code.EntityInternalAccess;

import gw.apd.model.APDTagContainer;
import gw.internal.gosu.ir.compiler.bytecode.expression.IRMethodCallExpressionCompiler;

import manifold.internal.runtime.Bootstrap;

import typekey.APDTagType;

public class GWAPDAttributeEntityEnhancement
{
  private static APDAttribute ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  public static APDRule createAndAddTag( APDAttribute entityBeingEnhanced, APDTagType  type ) {
  // The lookup key is the fully qualified interface name as a string, so it must stay identical
  // across every method here for all of them to resolve the same implementation.
  Object implementation = EntityInternalAccess.getImplementation( entityBeingEnhanced, "gw.apd.model.APDTagContainer" );
  // implementations that are not an APDTagContainer are wrapped in a proxy
  APDTagContainer container = implementation instanceof APDTagContainer ? (APDTagContainer) implementation
      : (APDTagContainer) IRMethodCallExpressionCompiler.constructProxy( implementation, APDTagContainer.class );
  // Unlike the getters below, this method has no null guard, so a null implementation fails the
  // instanceof test and is handed to constructProxy.
  return container.createAndAddTag(type);
  }
  public static APDTagType[] getAvailableTagTypes( APDAttribute entityBeingEnhanced ) {
  Object implementation = EntityInternalAccess.getImplementation( entityBeingEnhanced, "gw.apd.model.APDTagContainer" );
  // A missing implementation yields null instead of an exception, so callers must check for it.
  if (implementation == null){
    return null ;
  }
  APDTagContainer container = implementation instanceof APDTagContainer ? (APDTagContainer) implementation
      : (APDTagContainer) IRMethodCallExpressionCompiler.constructProxy( implementation, APDTagContainer.class );
  return container.getAvailableTagTypes();
  }
  public static String getContainerName( APDAttribute entityBeingEnhanced ) {
  Object implementation = EntityInternalAccess.getImplementation( entityBeingEnhanced, "gw.apd.model.APDTagContainer" );
  if (implementation == null){
    return null ;
  }
  APDTagContainer container = implementation instanceof APDTagContainer ? (APDTagContainer) implementation
      : (APDTagContainer) IRMethodCallExpressionCompiler.constructProxy( implementation, APDTagContainer.class );
  return container.getContainerName();
  }
  public static Boolean isShowDisplayValue( APDAttribute entityBeingEnhanced ) {
  Object implementation = EntityInternalAccess.getImplementation( entityBeingEnhanced, "gw.apd.model.APDTagContainer" );
  if (implementation == null){
    // The boxed Boolean lets this return null, which would throw a NullPointerException if a
    // caller unboxes it to a primitive boolean.
    return null ;
  }
  APDTagContainer container = implementation instanceof APDTagContainer ? (APDTagContainer) implementation
      : (APDTagContainer) IRMethodCallExpressionCompiler.constructProxy( implementation, APDTagContainer.class );
  return container.isShowDisplayValue();
  }
  public static String getTagDisplayValue( APDAttribute entityBeingEnhanced ) {
  Object implementation = EntityInternalAccess.getImplementation( entityBeingEnhanced, "gw.apd.model.APDTagContainer" );
  if (implementation == null){
    return null ;
  }
  APDTagContainer container = implementation instanceof APDTagContainer ? (APDTagContainer) implementation
      : (APDTagContainer) IRMethodCallExpressionCompiler.constructProxy( implementation, APDTagContainer.class );
  return container.getTagDisplayValue();
  }
  public static APDRule[] getTagRules( APDAttribute entityBeingEnhanced ) {
  Object implementation = EntityInternalAccess.getImplementation( entityBeingEnhanced, "gw.apd.model.APDTagContainer" );
  if (implementation == null){
    return null ;
  }
  APDTagContainer container = implementation instanceof APDTagContainer ? (APDTagContainer) implementation
      : (APDTagContainer) IRMethodCallExpressionCompiler.constructProxy( implementation, APDTagContainer.class );
  // The container's rule array is returned as is, without wrapping or checking.
  return container.getTagRules();
  }
}
