/*
 * Checks that TableNames gives the schema tool pc_ or pcx_ table names according to the prefix
 * overrides, and that the override lists reject changes.
 */
package com.elnovio.pc.system.database.schema;

import com.elnovio.pl.system.database.schema.TableNames;

import gw.pl.persistence.core.BeanStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PCTablePrefixOverridesTest {
  @BeforeEach
  void setUp() {
    BeanStore.clear();
  }

  @Test
  void overridesGiveTheSchemaToolItsTableNames() {
    TableNames names = new TableNames();

    // Extension entities get pcx_, a localization table follows its owner's prefix, and
    // PolicyPeriod keeps pc_. Passing true as the second argument still yields pcx_ for these
    // names.
    assertEquals("pcx_apdclause", names.getTableName("APDClause", false));
    assertEquals("pcx_costcode", names.getTableName("CostCode", false));
    assertEquals("pcx_apdclause_name_l10n", names.getTableName("APDClause_Name_L10N", false));
    assertEquals("pc_policyperiod", names.getTableName("PolicyPeriod", false));
    assertEquals("pcx_apdclause", names.getTableName("APDClause", true));
    assertEquals("pcx_rating_ext", names.getTableName("Rating_Ext", true));
  }

  @Test
  void listsAreFixed() {
    PCTablePrefixOverrides overrides = new PCTablePrefixOverrides();

    // The base-prefix list is empty. Both lists throw UnsupportedOperationException on add, so
    // callers cannot alter them.
    assertTrue(overrides.entitiesWithBasePrefix().isEmpty());
    assertThrows(UnsupportedOperationException.class, () -> overrides.entitiesWithExtensionPrefix().add("PolicyPeriod"));
    assertThrows(UnsupportedOperationException.class, () -> overrides.entitiesWithBasePrefix().add("APDClause"));
  }
}
