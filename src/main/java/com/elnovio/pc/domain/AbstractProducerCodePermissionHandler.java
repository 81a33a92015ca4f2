package com.elnovio.pc.domain;

import com.elnovio.pl.system.security.PermissionKey;

import entity.ProducerCode;
import entity.User;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import typekey.ProducerStatus;
import typekey.SystemPermissionType;

/**
 * A permission key granted through producer codes: a user holds it on a bean when one of the
 * bean's producer codes, in an allowed status, is a code on which the user's roles grant one of
 * the related permissions. A user without producer code security holds it on every bean.
 */
public abstract class AbstractProducerCodePermissionHandler extends PermissionKey {
  private final Set<ProducerStatus> _allowedProducerStatuses;
  private final Set<SystemPermissionType> _relatedPermissions;
  private final boolean _allowedForProducerCodeOfRecord;

  protected AbstractProducerCodePermissionHandler(String code, Set<ProducerStatus> allowedProducerStatuses,
                                                  Set<SystemPermissionType> relatedPermissions,
                                                  boolean allowedForProducerCodeOfRecord) {
    super(code);
    _allowedProducerStatuses = Collections.unmodifiableSet(new LinkedHashSet<>(allowedProducerStatuses));
    _relatedPermissions = Collections.unmodifiableSet(new LinkedHashSet<>(relatedPermissions));
    _allowedForProducerCodeOfRecord = allowedForProducerCodeOfRecord;
  }

  public Set<ProducerStatus> getAllowedProducerStatuses() {
    return _allowedProducerStatuses;
  }

  public Set<SystemPermissionType> getRelatedPermissions() {
    return _relatedPermissions;
  }

  /** Whether a policy period's producer code of record, besides its policy's code of service, grants access. */
  public boolean isAllowedForProducerCodeOfRecord() {
    return _allowedForProducerCodeOfRecord;
  }

  /** The producer codes through which the bean is reached. */
  protected abstract Collection<ProducerCode> getProducerCodes(Object bean);

  @Override
  public boolean hasPermission(User user, Object bean) {
    if (!user.isUseProducerCodeSecurity()) {
      return true;
    }
    Set<ProducerCode> userCodes = SecureSearchUtil.getProducerCodes(user, this);
    for (ProducerCode code : getProducerCodes(bean)) {
      if (userCodes.contains(code)) {
        return true;
      }
    }
    return false;
  }
}
