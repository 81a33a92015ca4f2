package gw.apd.web;

import entity.APDEdition;

import gw.api.locale.DisplayKey;

import java.text.SimpleDateFormat;

/**
 * An edition as a choice in a list: its name and effective date, or the empty choice when there
 * is no edition.
 */
public class APDEditionDisplay {
  private final APDEdition _edition;

  public APDEditionDisplay(APDEdition edition) {
    _edition = edition;
  }

  public APDEdition getEdition() {
    return _edition;
  }

  public String getDisplayName() {
    if (_edition == null) {
      return DisplayKey.get("Web.APDEdition.None");
    }
    String date = _edition.getEffectiveDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(_edition.getEffectiveDate());
    return DisplayKey.get("Web.APDEdition.Display", _edition.getName(), date);
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
