package com.elnovio.pc.web.userpreference;

import entity.User;
import entity.UserPreference;

import gw.api.database.Queries;
import gw.api.database.Relop;
import gw.transaction.Transaction;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The preferences of the user who is current when this is made, kept as one UserPreference bean
 * per preference key and name. Values set here are read back at once, and are kept for the user
 * only when commitUserPreferences runs.
 */
public abstract class UserPreferencesOfCurrentUserBase {
  private final User _user = User.util.getCurrentUser();
  private final Map<List<String>, Object> _pending = new LinkedHashMap<>();

  protected Optional<Object> getUserPreference(String preferenceKey, String preferenceName) {
    List<String> id = Arrays.asList(preferenceKey, preferenceName);
    if (_pending.containsKey(id)) {
      return Optional.ofNullable(_pending.get(id));
    }
    UserPreference stored = find(preferenceKey, preferenceName);
    return Optional.ofNullable(stored == null ? null : stored.getValue());
  }

  protected <T> void setUserPreference(String preferenceKey, String preferenceName, T value) {
    _pending.put(Arrays.asList(preferenceKey, preferenceName), value);
  }

  /** Writes the values set since the last commit for the user; with no current user there is no one to keep them for. */
  public void commitUserPreferences() {
    if (_pending.isEmpty()) {
      return;
    }
    if (_user == null) {
      throw new IllegalStateException("No current user to keep the preferences of");
    }
    Transaction.runWithNewBundle(bundle -> {
      for (Map.Entry<List<String>, Object> e : _pending.entrySet()) {
        UserPreference pref = find(e.getKey().get(0), e.getKey().get(1));
        if (pref == null) {
          pref = new UserPreference(bundle);
          pref.setUser(_user);
          pref.setPreferenceKey(e.getKey().get(0));
          pref.setName(e.getKey().get(1));
        } else {
          pref = bundle.add(pref);
        }
        pref.setValue(e.getValue());
      }
    });
    _pending.clear();
  }

  private UserPreference find(String preferenceKey, String preferenceName) {
    if (_user == null) {
      return null;
    }
    return Queries.createQuery(UserPreference.TYPE)
        .compare(UserPreference.USER_PROP.get(), Relop.Equals, _user)
        .compare(UserPreference.PREFERENCEKEY_PROP.get(), Relop.Equals, preferenceKey)
        .compare(UserPreference.NAME_PROP.get(), Relop.Equals, preferenceName)
        .select().getAtMostOneRow();
  }
}
