/*
 * Reads and writes split fields through the accessor classes and checks when a risk coverable or
 * exposure may split on a date. getSplittableFields is expected to return accessors only for
 * fields marked to split by rating periods, in sequence order. Values are passed as strings,
 * numbers or codes and land in the value matching the field type. Split dates are checked against
 * the period from DAY1 to DAY30.
 */
package gw.apd.policy;

import static gw.apd.policy.APDRiskFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import entity.*;

import gw.apd.model.*;
import gw.api.util.DisplayableException;
import gw.lang.reflect.TypeSystem;
import gw.lob.apd.APDDataFieldArray;
import gw.lob.apd.APDFieldAccessor;
import gw.lob.apd.APDInstalledSplitFieldAccessor;
import gw.lob.apd.APDVisualizeSplitFieldAccessor;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDFieldType;

/** Split-field accessors of the splittable risk delegates. */
class APDSplitFieldTest {
  APDRiskFixture f;

  @BeforeEach
  void start() {
    f = APDRiskFixture.start();
  }

  @Test
  void aRiskCoverableSplitsOnADateAndItsSplitFieldsAreReadAndWritten() {
    f.run(rpl -> {
      f.limitField.setSplitByRatingPeriods(true);
      APDField usage = field(f.line, "Usage", APDFieldType.TC_TYPEKEY);
      usage.setSplitByRatingPeriods(true);
      APDDropdownEntry business = APDAttributeEnhancement.addDropdownEntry(usage);
      business.setCode("Business");
      // Usage is built after the risk line, so its risk field is index 2, after Make and Limit.
      APDFieldEnhancement.buildField(usage, rpl);
      APDFieldAccessor[] fields = GWAPDRiskCoverableEntityEnhancement.getSplittableFields(rpl);
      // Make is not split by rating periods, so only Limit and Usage appear.
      assertEquals(List.of("Limit", "Usage"), Arrays.stream(fields).map(APDFieldAccessor::getName).toList());
      assertEquals(500, fields[0].getValue(rpl));
      // The text "750" is stored as the integer 750 in Limit's risk field.
      fields[0].setValue(rpl, "750");
      assertEquals(750, (int) rpl.getRiskFields()[1].getIntegerValue());
      fields[1].setValue(rpl, business);
      // Writing back the value just read must leave the same code.
      fields[1].setValue(rpl, fields[1].getValue(rpl));
      assertEquals(business, rpl.getRiskFields()[2].getCodeValue(), "a value read can be written back");
      assertEquals(List.of(), GWAPDRiskCoverableEntityEnhancement.getSplitDates(rpl));
      // A null answer means the date is allowed.
      assertNull(GWAPDRiskCoverableEntityEnhancement.canSplitOnDate(rpl, DAY10));
      GWAPDRiskCoverableEntityEnhancement.addSplitDate(rpl, DAY10);
      assertEquals(List.of(DAY10), GWAPDRiskCoverableEntityEnhancement.getSplitDates(rpl));
      // DAY10 is 10 days after the epoch, hence 1970-01-11 in the message.
      assertEquals("None is already split on 1970-01-11", GWAPDRiskCoverableEntityEnhancement.canSplitOnDate(rpl, DAY10));
      // DAY30 is the period end, which the message treats as outside the period.
      assertEquals("None can only split on a date inside its period, not on 1970-01-31", GWAPDRiskCoverableEntityEnhancement.canSplitOnDate(rpl, DAY30));
    });
  }

  @Test
  void anExposureWithoutSplitFieldsCannotSplit() {
    f.run(rpl -> {
      // The driver is built under the line itself rather than under the vehicle.
      APDRiskExposure driver = APDExposureEnhancement.buildRiskExposure(f.driver, rpl);
      assertEquals(0, GWAPDRiskExposureEntityEnhancement.getSplittableFields(driver).length);
      DisplayableException e = assertThrows(DisplayableException.class, () -> GWAPDRiskExposureEntityEnhancement.addSplitDate(driver, DAY10));
      assertEquals("None has no fields that split by rating periods", e.getMessage());
      f.age.setSplitByRatingPeriods(true);
      // Marking age split makes it available without rebuilding the exposure.
      APDFieldAccessor age = GWAPDRiskExposureEntityEnhancement.getSplittableFields(driver)[0];
      age.setValue(driver, 41);
      assertEquals(41, age.getValue(driver));
      GWAPDRiskExposureEntityEnhancement.addSplitDate(driver, DAY20);
      assertEquals(List.of(DAY20), GWAPDRiskExposureEntityEnhancement.getSplitDates(driver));
    });
  }

  @Test
  void valuesGoToTheColumnOfTheFieldTypeOrTheProperty() {
    f.run(rpl -> {
      APDField value = field(f.line, "Value", APDFieldType.TC_MONEY);
      APDRiskField valueField = APDFieldEnhancement.buildField(value, rpl);
      APDVisualizeSplitFieldAccessor money = APDDataFieldArray.getAccessors(new APDDataField[]{valueField})[0];
      // A money field takes the value as a decimal.
      money.setValue(rpl, new BigDecimal("99.5"));
      assertEquals(new BigDecimal("99.5"), valueField.getDecimalValue());
      assertEquals(new BigDecimal("99.5"), money.getValue(rpl));
      value.setScalable(true);
      // Once the field is scalable, 7 goes to the scalable decimal value as BigDecimal 7.
      money.setValue(rpl, 7);
      assertEquals(new BigDecimal(7), valueField.getScalableDecimalValue());
      APDVisualizeSplitFieldAccessor make = new APDVisualizeSplitFieldAccessor(rpl.getRiskFields()[0]);
      // A varchar field stores the number as the text "42".
      make.setValue(rpl, 42);
      assertEquals("42", make.getValue(rpl));
      f.make.setType(APDFieldType.TC_PARTY);
      // A party-typed field reads as null here.
      assertNull(make.getValue(rpl));
      f.make.setType(null);
      // With no type at all the read is rejected, and so is a write to the period instead of a
      // risk coverable.
      assertThrows(IllegalArgumentException.class, () -> make.getValue(rpl));
      assertThrows(IllegalArgumentException.class, () -> make.setValue(f.period, "x"));
      // Limit is an integer, so the text "many" fails with a ClassCastException.
      assertThrows(ClassCastException.class, () -> new APDVisualizeSplitFieldAccessor(rpl.getRiskFields()[1]).setValue(rpl, "many"));
      // The installed accessor wraps a real property of the risk coverable rather than a risk
      // field.
      APDInstalledSplitFieldAccessor seq = new APDInstalledSplitFieldAccessor(TypeSystem.get(APDRiskCoverable.class).getTypeInfo().getProperty("SequenceNumber"));
      seq.setValue(rpl, 4);
      assertEquals(4, seq.getValue(rpl));
      assertEquals("SequenceNumber", seq.getName());
    });
  }
}
