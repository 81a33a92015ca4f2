/*
 * Supplies two fixed collections of entity names through the TablePrefixOverrides interface. The
 * extension-prefix collection lists the APD entities, CostCode, three names such as
 * Apdcoverableparent, and localization entities ending in _L10N. The base-prefix collection is
 * empty. Both lists are built once when the class loads, and each method returns the same shared
 * list on every call.
 */
package com.elnovio.pc.system.database.schema;

import com.elnovio.pl.system.database.schema.TablePrefixOverrides;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PCTablePrefixOverrides implements TablePrefixOverrides
{
  /**
   * Arrays.asList gives a fixed-size list: add or remove through the returned collection throws
   * UnsupportedOperationException, while set would still change the shared entry. Each localized
   * entity is listed separately rather than implied by its owner; APDCoverable, for example, has
   * five _L10N entries of its own.
   */
  private static final List<String> HAS_EXT = Arrays.asList(
      "APDAttribute",
      "APDAttributeRule",
      "APDClaimCostCategory",
      "APDClaimPeril",
      "APDClause",
      "APDClauseCategory",
      "APDClauseRule",
      "APDCondition",
      "APDCoreAttribute",
      "APDCost",
      "APDCostCodeFilter",
      "APDCostDefinition",
      "APDCostStepDefinition",
      "APDCoverable",
      "APDCoverage",
      "APDCoverageClaim",
      "APDCoverageCostDefinition",
      "APDCoveragePeril",
      "APDDataField",
      "APDDropdownColumn",
      "APDDropdownEntry",
      "APDDropdownEntryRule",
      "APDDropdownValue",
      "APDExclusion",
      "APDExposure",
      "APDExposureField",
      "APDExposurePrice",
      "APDField",
      "APDInvolvedParty",
      "APDLossCause",
      "APDManualPolicyLine",
      "APDPeril",
      "APDPerilCause",
      "APDPolicyInvolvedParty",
      "APDPricing",
      "APDProduct",
      "APDProductLine",
      "APDProductToLine",
      "APDRiskClause",
      "APDRiskCondition",
      "APDRiskCost",
      "APDRiskCostDefinition",
      "APDRiskCovCost",
      "APDRiskCoverable",
      "APDRiskCoverage",
      "APDRiskCovPricing",
      "APDRiskExclusion",
      "APDRiskExposure",
      "APDRiskExposureField",
      "APDRiskField",
      "APDRiskPolicyLine",
      "APDRiskPricing",
      "APDRiskScheduleItem",
      "APDRiskScheduleTerm",
      "APDRiskTerm",
      "APDRule",
      "APDRuleCondition",
      "APDRuleElement",
      "APDScheduledItem",
      "APDTerm",
      "APDTransaction",
      "CostCode",
      "Apdcoverableparent",
      "Apdowningdropdown",
      "Apdriskcoverableparent",
      "APDCoverable_ChildrenLabel_L10N",
      "APDCoverable_Description_L10N",
      "APDCoverable_ExposureLabel_L10N",
      "APDCoverable_MenuLabel_L10N",
      "APDCoverable_Name_L10N",
      "APDClaimCostCategory_Description_L10N",
      "APDClaimCostCategory_Name_L10N",
      "APDClause_Description_L10N",
      "APDClause_Name_L10N",
      "APDExposure_Description_L10N",
      "APDExposure_MenuLabel_L10N",
      "APDExposure_Name_L10N",
      "APDAttribute_Description_L10N",
      "APDAttribute_Label_L10N",
      "APDLossCause_Description_L10N",
      "APDLossCause_Name_L10N",
      "APDPeril_Description_L10N",
      "APDPeril_Name_L10N",
      "APDProduct_Description_L10N",
      "APDProduct_Name_L10N",
      "APDClauseCategory_Description_L10N",
      "APDClauseCategory_Name_L10N",
      "APDDropdownEntry_Description_L10N",
      "APDDropdownEntry_Name_L10N",
      "APDDropdownColumn_Name_L10N",
      "CostCode_CostName_L10N"
  );

  /**
   * Collections.emptyList is immutable, so entitiesWithBasePrefix reports no entities and any add
   * through it throws UnsupportedOperationException.
   */
  private static final List<String> HAS_BASE = Collections.emptyList();

  @Override
  public Collection<String> entitiesWithBasePrefix()
  {
    return HAS_BASE;
  }

  @Override
  public Collection<String> entitiesWithExtensionPrefix()
  {
    // Returns the shared list itself rather than a copy.
    return HAS_EXT;
  }
}
