/*
 * Checks that syncable field wrappers read and write a property of a Cov bean through the type
 * system's property info, and switch the field's availability on and off. setUp clears the bean
 * store and makes a fresh coverable before each test, so values set in one test never reach
 * another.
 */
package gw.api.productedition;

import static gw.api.productedition.Editions.*;
import static org.junit.jupiter.api.Assertions.*;

import gw.api.productedition.field.IntegerSyncableField;
import gw.api.productedition.field.SyncableField;
import gw.api.productedition.field.SyncableFieldType;
import gw.api.productedition.field.TypeKeySyncableField;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.BeanStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.ExistenceType;

class SyncableFieldsTest {
  /**
   * Looks the property up by its exact name on Cov's type info; each field under test wraps the
   * property found here.
   */
  private static IPropertyInfo prop(String name) {
    return TypeSystem.get(Cov.class).getTypeInfo().getProperty(name);
  }

  private Cov cov;

  @BeforeEach
  void setUp() {
    // Beans left over from an earlier test would otherwise stay in the shared store.
    BeanStore.clear();
    cov = coverable(LINE, day(2020, 1, 1));
  }

  @Test
  void fieldsReadAndSetTheValueAndItsAvailabilityOnTheBean() {
    SyncableField<Integer> limit = new IntegerSyncableField(prop("Limit"), "Limit label");
    limit.setValue(cov, 250);
    assertEquals(250, cov.getLimit());
    assertEquals(250, limit.getValue(cov));
    assertEquals("Limit", limit.getName());
    assertEquals("Limit", limit.getDescription());
    assertEquals("Integer", limit.getType().toString());

    assertTrue(limit.isAvailable(cov));
    limit.makeUnavailable(cov);
    // Availability is stored on the bean itself: makeUnavailable writes false into the LimitAvl
    // property.
    assertEquals(false, cov.getLimitAvl());
    assertFalse(limit.isAvailable(cov));
    limit.makeAvailable(cov);
    assertTrue(limit.isAvailable(cov));
  }

  @Test
  void aFieldWithoutAnAvailabilityPropertyIsAlwaysAvailable() {
    TypeKeySyncableField<ExistenceType> kind = new TypeKeySyncableField<>(prop("Kind"), "Kind");
    kind.setValue(cov, ExistenceType.TC_REQUIRED);
    assertSame(ExistenceType.TC_REQUIRED, kind.getValue(cov));
    // Kind has no availability property, so makeUnavailable changes nothing and isAvailable still
    // answers true.
    kind.makeUnavailable(cov);
    assertTrue(kind.isAvailable(cov));
    assertEquals(SyncableFieldType.TYPEKEY, kind.getType());
  }
}
