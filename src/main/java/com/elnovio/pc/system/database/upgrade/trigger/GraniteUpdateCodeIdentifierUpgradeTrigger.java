/*
 * Rewrites stored code identifiers in the locked-field tables before a database upgrade, replacing
 * each old identifier with its new one. The constructor fills four static old-to-new maps, one per
 * entity type. execute first checks that pc_pmlockedentity and pc_pmlockedfield both exist. It
 * then calls updateCodeIdentifier once per map to rewrite the CodeIdentifier field values of the
 * matching locked entities. Only after those updates does it rename the EntityPublicID of Question
 * entities, because the field updates find their entities by the old public ID.
 */
package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.InOperation;
import gw.api.database.Relop;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeSelectBuilder;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;
import gw.api.database.upgrade.before.IBeforeUpgradeUpdateBuilder;

import java.util.HashMap;
import java.util.Map;

public class GraniteUpdateCodeIdentifierUpgradeTrigger extends BeforeUpgradeVersionTrigger
{
  /**
   * Each map goes from old identifier to new identifier and is filled in the constructor. The maps
   * are static, so every instance shares them. A second construction puts the same keys again,
   * which only overwrites them with equal values.
   */
  private static Map<String, String> _mapChangedCovTermOpts = new HashMap<String, String>();
  private static Map<String, String> _mapChangedCovTermDefaults = new HashMap<String, String>();
  private static Map<String, String> _mapChangedDirectCovTermPatterns = new HashMap<String, String>();
  private static Map<String, String> _mapChangedQuestions = new HashMap<String, String>();

  public GraniteUpdateCodeIdentifierUpgradeTrigger (int minorVersionWhenTriggerIsApplicable)
  {
    super (minorVersionWhenTriggerIsApplicable);

    // Populate the maps of changed Codes
    _mapChangedCovTermOpts.put ("wKgJJD4l2DUAAAAA", "BOPBuildingCoin80");
    _mapChangedCovTermOpts.put ("wKgJJGLCRLUAAAAA", "BOPBuildingCoin100");
    _mapChangedCovTermOpts.put ("wKgJJK_0VRMAAAAA", "BOPBuildingCoin90");
    _mapChangedCovTermOpts.put ("z9shs6r8591k014q168tr9sufsb", "BOPBldgAnnualIncrease2");
    _mapChangedCovTermOpts.put ("zh7i6vakd3n3cda1mb0pluqs129", "BOPBldgAnnualIncrease4");
    _mapChangedCovTermOpts.put ("z3rimnjv19s5u8h78ahashb8qr9", "BOPBldgAnnualIncrease6");
    _mapChangedCovTermOpts.put ("zipi0dv7oiife6uqb2658maut48", "BOPBldgAnnualIncrease8");
    _mapChangedCovTermOpts.put ("zvagqllmfhoi0756djnp38b8gda", "BOPBldgAnnualIncrease10");
    _mapChangedCovTermOpts.put ("zh1g4anbik2c7082a9vc739uh19", "HOPLossAssessmentLimit50000");
    _mapChangedCovTermOpts.put ("ziih0peqra1ekdg8ol0997a3ihb", "HOPLossAssessmentLimit10000");
    _mapChangedCovTermOpts.put ("zq2hc3ndndkim02qunu376sd9s9", "HOPLossAssessmentLimit5000");
    _mapChangedCovTermOpts.put ("z1siokd5q8bpk6omr58urukt4s9", "HOPLossAssessmentLimit2000");
    _mapChangedCovTermOpts.put ("zj2h442b1c93l3jt5cslph7jtja", "HOPLossAssessmentLimit1000");
    _mapChangedCovTermOpts.put ("zm5jepo11i8lr1kqu9jcqhrh4u8", "HOPLossAssessmentLimit25000");
    _mapChangedCovTermOpts.put ("zsqhmgeb1hull53lri3cbtos899", "HOPLandlordsFurnishingsLimit2500");

    _mapChangedCovTermDefaults.put ("zv4ujopu0e463g4lj27dah0i0ir", "HOPLandlordsFurnishingsLimitDefault");
    _mapChangedCovTermDefaults.put ("z4ujopu0e463g4lj27dah0i0ir9", "HOPLossAssessmentLimitDefault");

    _mapChangedDirectCovTermPatterns.put ("zaagmovelvmh03d5ur750svk1fb", "HOPSpecificStructsAwayFromResidenceItemLimit");

    _mapChangedQuestions.put ("WorkersComp", "BOPBusinessownersPreQualWorkersComp");
  }

  public void execute ()
  {
    /**
     * Update code identifiers in PMLockedFields that have been renamed
     */
    IBeforeUpgradeTable pmLockedEntityTable = getTable ("pc_pmlockedentity");
    IBeforeUpgradeTable pmLockedFieldTable = getTable ("pc_pmlockedfield");
    // If either table is absent there is nothing to rewrite, so the method returns before building
    // any update.
    if (!pmLockedEntityTable.exists () || !pmLockedFieldTable.exists ())
      return;

    updateCodeIdentifier (pmLockedEntityTable, pmLockedFieldTable, _mapChangedCovTermOpts, "CovTermOpt");
    updateCodeIdentifier (pmLockedEntityTable, pmLockedFieldTable, _mapChangedCovTermDefaults, "CovTermDefault");
    updateCodeIdentifier (pmLockedEntityTable, pmLockedFieldTable, _mapChangedDirectCovTermPatterns, "DirectCovTermPattern");
    updateCodeIdentifier (pmLockedEntityTable, pmLockedFieldTable, _mapChangedQuestions, "Question");

    // This must run after the Question pass above. That pass's subselect matches EntityPublicID
    // against the old key, so renaming first would leave those locked fields unmatched and
    // unchanged. Example: the entity row with EntityType Question and EntityPublicID WorkersComp
    // gets EntityPublicID BOPBusinessownersPreQualWorkersComp.
    _mapChangedQuestions.entrySet().forEach(entry -> {
        IBeforeUpgradeUpdateBuilder questionUpdate = pmLockedEntityTable.update ();
      questionUpdate.compare ("EntityPublicID", Relop.Equals, entry.getKey());
      questionUpdate.compare ("EntityType", Relop.Equals, "Question");
      questionUpdate.set ("EntityPublicID", entry.getValue());

      questionUpdate.execute ();
    });
  }

  /**
   * Issues one update on pc_pmlockedfield per map entry, and none for an empty map. Example: the
   * entry WorkersComp to BOPBusinessownersPreQualWorkersComp with entityType Question sets
   * FieldValue to the new name. It does this on every locked field named CodeIdentifier whose
   * PMLockedEntityID is the ID of an entity row of type Question with public ID WorkersComp.
   */
  private void updateCodeIdentifier (IBeforeUpgradeTable pmLockedEntityTable, IBeforeUpgradeTable pmLockedFieldTable, Map<String, String> changedMap, String entityType )
  {
    changedMap.entrySet().forEach(entry ->
    {
      IBeforeUpgradeUpdateBuilder update = pmLockedFieldTable.update();
      // Limits the update to CodeIdentifier fields, so other locked fields of the same entity keep
      // their values.
      update.compareIn("FieldName", new Object[]{"CodeIdentifier"});
      IBeforeUpgradeSelectBuilder entityQuery = pmLockedEntityTable.query();
      entityQuery.compare("EntityType", Relop.Equals, entityType);
      entityQuery.compare("EntityPublicID", Relop.Equals, entry.getKey());
      // An IN over the subselect covers any number of matching entity rows; if none match, the
      // update changes zero rows.
      update.subselect("PMLockedEntityID", InOperation.CompareIn, entityQuery, "ID");
      update.set("FieldValue", entry.getValue());

      update.execute();
    });
  }

  @Override
  public boolean hasVersionCheck ()
  {
    return false;
  }

  @Override
  public String getDescription()
  {
    return "Update code identifiers of specific CovTermOpts";
  }
}
