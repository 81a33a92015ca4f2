/*
 * Checks configuration parameter keys: their defaults, looking them up by name, the bounds that
 * dynamic keys enforce on setValue, and the full names of logger categories after loading. The
 * keys are static and shared across tests, so any value a test sets stays for later tests unless
 * the test sets it back.
 */
package gw.api.system;

import gw.apd.util.APDLoggerCategory;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PCConfigParametersTest {
  @Test
  void keysGiveTheirDefaultsAndAreFoundByNameInAnyCase() {
    assertEquals(25, PCConfigParameters.ClusteringProductModelUpdateMaxRetries.getValue());
    assertEquals(false, PCConfigParameters.AllowStartupInDevelopmentModeWithDomainGraphErrors.<Boolean>getValue());
    assertNull(PCConfigParameters.ClaimSystemURL.getValue());
    // The name is given in lower case, yet the map from getAllKeys returns the same key object as
    // the constant.
    assertSame(PCConfigParameters.RateTableCacheConcurrency, PCConfigParameters.getAllKeys().get("ratetablecacheconcurrency"));
    assertFalse(PCConfigParameters.RIModuleOn());
    assertFalse(PCConfigParameters.RatingModuleOn());
  }

  @Test
  void dynamicKeysTakeValuesWithinTheirBoundsOnly() {
    IntegerParameterKey concurrency = PCConfigParameters.RateTableCacheConcurrency;
    // 32 is accepted while 33 and 0 are refused, so the upper bound is 32 and 0 lies below the
    // lower bound; null is refused as well.
    concurrency.setValue(32);
    assertEquals(32, concurrency.getValue());
    assertThrows(IllegalArgumentException.class, () -> concurrency.setValue(33));
    assertThrows(IllegalArgumentException.class, () -> concurrency.setValue(0));
    assertThrows(IllegalArgumentException.class, () -> concurrency.setValue(null));
    // The key is static, so it is set to 8 here rather than left at 32 for tests that run later.
    concurrency.setValue(8);
    // A key that is not dynamic refuses any change with IllegalStateException, unlike the
    // IllegalArgumentException that out-of-range values get.
    assertThrows(IllegalStateException.class, () -> PCConfigParameters.ClusteringProductModelUpdateMaxRetries.setValue(3));
  }

  @Test
  void loggerCategoriesLoadUnderTheirParents() {
    // After loading, each name is the dotted path under its parent (Config.ProductModel,
    // Plugin.IReinsurancePlugin); BillingIntegration has no parent prefix.
    PCLoggerCategory.load();
    assertEquals("Config.ProductModel", PCLoggerCategory.PRODUCT_MODEL.getName());
    assertEquals("Plugin.IReinsurancePlugin", PCLoggerCategory.REINSURANCE_PLUGIN.getName());
    assertEquals("BillingIntegration", PCLoggerCategory.BILLING_SYSTEM_PLUGIN.getName());
    assertEquals("XMind", APDLoggerCategory.XMIND.getName());
  }
}
