/*
 * Typed accessors over the current user's stored preferences, kept under two keys: a default set
 * for recent-item lists, startup page, notification and print settings, and an extension set
 * holding the product design mode. Every getter reads through getUserPreferenceWithKey, which
 * unwraps the base class's Optional, yields null when the preference is absent, and casts the
 * stored object to the caller's type. Setters write under the matching key and validate the three
 * recent-item limits first. Only toggleProductDesignMode commits the changes itself. Typekeys are
 * stored by code, and dates are stored as epoch milliseconds.
 */
package gw.api.web.userpreference;

import com.elnovio.pc.web.userpreference.UserPreferencesOfCurrentUserBase;
import com.elnovio.pl.system.locale.DisplayKey;
import com.elnovio.pl.web.controller.UserDisplayableException;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import typekey.ProductMode;
import typekey.StartupPage;

public class UserPreferencesOfCurrentUser extends UserPreferencesOfCurrentUserBase {

  /**
   * These names are stored under the default key, except PRODUCT_DESIGN_MODE, which goes under the
   * extension key.
   */
  public static final String MAX_RECENT_ACCOUNTS = "MaxRecentAccounts";
  public static final String MAX_RECENT_CONTACTS = "MaxRecentContacts";
  public static final String MAX_RECENT_POLICIESANDJOBS = "MaxRecentPoliciesAndJobs";
  public static final String LAST_ACCOUNTS = "LastAccounts";
  public static final String LAST_CONTACTS = "LastContacts";
  public static final String LAST_POLICIES = "LastPolicies";
  public static final String STARTUP_PAGE = "StartupPage";
  public static final String EMAIL_ON_ACT_ASSIGN = "EmailOnActAssign";
  public static final String CANCEL_ALERT_DISMISS = "CancelAlertDismiss";
  public static final String SHOW_PRINT_PREVIEW = "ShowPrintPreview";
  public static final String PRINT_PAGE_NUMS = "PrintPageNums";
  public static final String ROTATE_TABLES = "RotateTables";
  public static final String PRINT_MARGINS = "PrintMargins";
  public static final String PRODUCT_DESIGN_MODE = "ProductDesignMode";


  /**
   * Protected, so subclasses can read and write their own entries under the extension key beside
   * the product design mode.
   */
  protected <T> T getExtendedUserPreference(String preferenceName){
    return getUserPreferenceWithKey("pc_user_preferences_extension", preferenceName);
  }

  protected <T> void setExtendedUserPreference(String preferenceName, T value) {
    setUserPreferenceWithKey("pc_user_preferences_extension", preferenceName, value);
  }

  private <T> T getDefaultUserPreference(String preferenceName){
    return getUserPreferenceWithKey("pc_user_preferences", preferenceName);
  }

  private <T> void setDefaultUserPreference(String preferenceName, T value) {
    setUserPreferenceWithKey("pc_user_preferences", preferenceName, value);
  }

  /**
   * The cast is unchecked, so a stored value of another type fails with ClassCastException at the
   * caller's assignment, not here.
   */
  private <T> T getUserPreferenceWithKey(String preferenceKey, String preferenceName) {
    Optional<Object> preferenceOptional = getUserPreference(preferenceKey, preferenceName);
    if (preferenceOptional.isPresent()) {
      return (T) preferenceOptional.get();
    } else {
      return null;
    }
  }

  private <T> void setUserPreferenceWithKey(String preferenceKey, String preferenceName, T value) {
    setUserPreference(preferenceKey, preferenceName, value);
  }

  public String getLastAccounts() {
    return getDefaultUserPreference(LAST_ACCOUNTS);
  }

  public void setLastAccounts(String accounts) {
    setDefaultUserPreference(LAST_ACCOUNTS, accounts);
  }

  public String getLastContacts() {
    return getDefaultUserPreference(LAST_CONTACTS);
  }

  public void setLastContacts(String contacts) {
    setDefaultUserPreference(LAST_CONTACTS, contacts);
  }

  public String getLastPolicies() {
    return getDefaultUserPreference(LAST_POLICIES);
  }

  public void setLastPolicies(String policies) {
    setDefaultUserPreference(LAST_POLICIES, policies);
  }

  public Integer getMaxRecentAccounts() {
    return getDefaultUserPreference(MAX_RECENT_ACCOUNTS);
  }

  /**
   * Validation runs before storing, so an out-of-range value throws and leaves the stored value
   * unchanged; null passes and is stored.
   */
  public void setMaxRecentAccounts(Integer maxRecentAccounts) {
    checkMaxRecentAccountsValid(maxRecentAccounts);
    setDefaultUserPreference(MAX_RECENT_ACCOUNTS, maxRecentAccounts);
  }

  public Integer getMaxRecentContacts() {
    return getDefaultUserPreference(MAX_RECENT_CONTACTS);
  }

  public void setMaxRecentContacts(Integer maxRecentContacts) {
    checkMaxRecentContactsValid(maxRecentContacts);
    setDefaultUserPreference(MAX_RECENT_CONTACTS, maxRecentContacts);
  }

  public Integer getMaxRecentPoliciesAndJobs() {
    return getDefaultUserPreference(MAX_RECENT_POLICIESANDJOBS);
  }

  public void setMaxRecentPoliciesAndJobs(Integer maxRecentPolicyandjobs) {
    checkMaxRecentPoliciesAndJobsValid(maxRecentPolicyandjobs);
    setDefaultUserPreference(MAX_RECENT_POLICIESANDJOBS, maxRecentPolicyandjobs);
  }

  public Boolean getEmailOnActAssign() {
    return getDefaultUserPreference(EMAIL_ON_ACT_ASSIGN);
  }

  public void setEmailOnActAssign(Boolean emailOnActAssign) {
    setDefaultUserPreference(EMAIL_ON_ACT_ASSIGN, emailOnActAssign);
  }

  public StartupPage getStartupPage() {
    // An absent or unrecognized code yields no typekey. In that case the first entry of the
    // typelist's key list is chosen and stored back without a commit. If the list is empty, null
    // is returned.
    StartupPage startupPage = StartupPage.getTypeKey((String) getDefaultUserPreference(STARTUP_PAGE));
    if (startupPage == null) {
      List<StartupPage> startupPages = StartupPage.TYPE.get().getTypeKeys(false);
      if (!startupPages.isEmpty()) {
        startupPage = startupPages.get(0);
        setStartupPage(startupPage);
      }
    }
    return startupPage;
  }

  public void setStartupPage(StartupPage startupPage) {
    // A null page is rejected with a user-visible error naming the preference, so this setter
    // cannot clear the stored startup page.
    if ( startupPage != null ) {
      setDefaultUserPreference(STARTUP_PAGE, startupPage.getCode());
    } else {
        throw new UserDisplayableException(new DisplayKey("Java.Error.UserPreference.InvalidValue"), new Object[]{STARTUP_PAGE, startupPage});
    }
  }

  public Date getCancelAlertDismiss(){
    // Stored as epoch milliseconds: a Date at 1000 ms round-trips as Long 1000, and null clears
    // the value in both directions.
    Long time = getDefaultUserPreference(CANCEL_ALERT_DISMISS);
    return time == null ? null : new Date(time);
  }

  public void setCancelAlertDismiss(Date cancelAlertDismiss){
    Long time = (cancelAlertDismiss == null) ? null : cancelAlertDismiss.getTime();
    setDefaultUserPreference(CANCEL_ALERT_DISMISS, time);
  }

  public Boolean getShowPrintPreview(){
    return getDefaultUserPreference(SHOW_PRINT_PREVIEW);
  }

  public void setShowPrintPreview(Boolean showPrintPreview){
    setDefaultUserPreference(SHOW_PRINT_PREVIEW, showPrintPreview);
  }

  public Boolean getPrintPageNums(){
    return getDefaultUserPreference(PRINT_PAGE_NUMS);
  }

  public void setPrintPageNums(Boolean printPageNums){
    setDefaultUserPreference(PRINT_PAGE_NUMS, printPageNums);
  }

  public Boolean getRotateTables(){
    return getDefaultUserPreference(ROTATE_TABLES);
  }

  public void setRotateTables(Boolean rotateTables){
    setDefaultUserPreference(ROTATE_TABLES, rotateTables);
  }

  public Double getPrintMargins(){
    return getDefaultUserPreference(PRINT_MARGINS);
  }

  public void setPrintMargins(Double printMargins){
    setDefaultUserPreference(PRINT_MARGINS, printMargins);
  }

  public ProductMode getProductDesignMode(){
    // Falls back to design mode when nothing is stored or no typekey matches the code, so the
    // in*Mode checks always compare against a non-null mode.
    ProductMode productDesignMode = ProductMode.getTypeKey((String) getExtendedUserPreference(PRODUCT_DESIGN_MODE));
    if (productDesignMode == null) {
      productDesignMode = ProductMode.TC_DESIGN;
    }
    return productDesignMode;
  }

  public void setProductDesignMode(ProductMode value){
    // A null mode throws here, because getCode is called on it.
    setExtendedUserPreference(PRODUCT_DESIGN_MODE, value.getCode());
  }

  public Boolean inHiddenMode(){
    return getProductDesignMode() == ProductMode.TC_HIDE;
  }

  public Boolean inUseMode(){
    return getProductDesignMode() == ProductMode.TC_USE;
  }

  public Boolean inDesignMode(){
    return getProductDesignMode() == ProductMode.TC_DESIGN;
  }

  public Boolean inDevelopMode(){
    return getProductDesignMode() == ProductMode.TC_DEVELOP;
  }

  /**
   * True when the current mode is in the typelist's designer filter.
   */
  public Boolean canDesign(){
    return ProductMode.TF_DESIGNER.getTypeKeys().contains(getProductDesignMode());
  }

  public void toggleProductDesignMode(){
    // Any mode other than use, including hide and develop, switches to use, and only use switches
    // to design. The change is committed at once, unlike the plain setters.
    if (inUseMode()) {
      setProductDesignMode(ProductMode.TC_DESIGN);
    } else {
      setProductDesignMode(ProductMode.TC_USE);
    }
    commitUserPreferences();
  }

  private void checkMaxRecentAccountsValid(Integer value) {
    // The accepted range is 1 to 10 inclusive, or null: 0 and 11 both throw, with 10 passed as the
    // message argument. The other two limit checks apply the same range.
    if ((value != null) && ((value > 10) || (value <= 0))) {
      throw new UserDisplayableException(new DisplayKey("Java.Error.UserPreference.MaxRecentAccountsInvalid"), new Object[]{Integer.valueOf(10)});
    }
  }

  private void checkMaxRecentPoliciesAndJobsValid(Integer value) {
    if ((value != null) && ((value > 10) || (value <= 0))) {
      throw new UserDisplayableException(new DisplayKey("Java.Error.UserPreference.MaxRecentPoliciesAndJobsInvalid"), new Object[]{Integer.valueOf(10)});
    }
  }

  private void checkMaxRecentContactsValid(Integer value) {
    if ((value != null) && ((value > 10) || (value <= 0))) {
      throw new UserDisplayableException(new DisplayKey("Java.Error.UserPreference.MaxRecentContactsInvalid"), new Object[]{Integer.valueOf(10)});
    }
  }
}
