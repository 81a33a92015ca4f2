/*
 * Translates one APDDataExistenceType into the separate settings a value domain uses:
 * availability, existence level, visibility, editability, and whether capture is required at
 * quote, bind or issue. Each method is an independent lookup with no shared state.
 */
package gw.api.productedition;

import java.util.Objects;

import typekey.APDDataExistenceType;
import typekey.AvailabilityType;
import typekey.ExistenceType;

/**
 * Helper to map data existence types to value domain types.
 */
public class APDDataExistenceTypeMapper {

  public static AvailabilityType toAvailabilityType(APDDataExistenceType existence) {
    // Objects.equals lets a null existence pass without throwing; only UNAVAILABLE maps to
    // unavailable, so null gives AVAILABLE.
    if (Objects.equals(existence, APDDataExistenceType.TC_UNAVAILABLE)) {
      return AvailabilityType.TC_UNAVAILABLE;
    } else {
      return AvailabilityType.TC_AVAILABLE;
    }
  }

  public static ExistenceType toExistenceType(APDDataExistenceType existence) {
    if (Objects.equals(existence, APDDataExistenceType.TC_REQUIRED)) {
      return ExistenceType.TC_REQUIRED;
    } else if (Objects.equals(existence, APDDataExistenceType.TC_SUGGESTED)) {
      return ExistenceType.TC_SUGGESTED;
    } else {
      // Any value that is neither REQUIRED nor SUGGESTED, including the CAPTURED values and null,
      // becomes ELECTABLE.
      return ExistenceType.TC_ELECTABLE;
    }
  }

  public static Boolean toVisibility(APDDataExistenceType existence) {
    // Visibility is membership in the typefilter's key list.
    return APDDataExistenceType.TF_VISIBLEFIELDEXISTENCE.getTypeKeys().contains(existence);
  }

  public static Boolean toEditability(APDDataExistenceType existence) {
    return APDDataExistenceType.TF_EDITABLEFIELDEXISTENCE.getTypeKeys().contains(existence);
  }

  public static Boolean toRequiredForQuote(APDDataExistenceType existence) {
    // Each stage flag is true only for its own CAPTURED value; any other value, or null, gives
    // false.
    return existence == APDDataExistenceType.TC_CAPTUREDQUOTE;
  }

  public static Boolean toRequiredForBind(APDDataExistenceType existence) {
    return existence == APDDataExistenceType.TC_CAPTUREDBIND;
  }

  public static Boolean toRequiredForIssue(APDDataExistenceType existence) {
    return existence == APDDataExistenceType.TC_CAPTUREDISSUE;
  }
}
