/*
 * Static pass-throughs to SecureSearchUtil for finding a user's producer codes. The first two fix
 * the permission to AccountPermKeys.VIEW; one returns a set and the other a query. The third
 * passes a caller-supplied permission handler through unchanged.
 */
package gw.api.domain;

import com.elnovio._generated.security.AccountPermKeys;
import com.elnovio.pc.domain.AbstractProducerCodePermissionHandler;
import com.elnovio.pc.domain.SecureSearchUtil;

import entity.ProducerCode;
import entity.User;

import gw.api.database.IQuery;

import java.util.Set;

/**
 * A utility class that provides gs access to SecureSearchUtil
 */
@SuppressWarnings("unused")
public class SecureSearchGateway {
  public static Set<ProducerCode> getProducerCodesForAccountView( User theUser ) {
    return SecureSearchUtil.getProducerCodes( theUser, AccountPermKeys.VIEW );
  }

  public static IQuery<ProducerCode> getProducerCodesQueryForAccountView( User theUser ) {
    return SecureSearchUtil.getProducerCodesQuery( theUser, AccountPermKeys.VIEW );
  }

  public static IQuery<ProducerCode> getProducerCodesQuery( User theUser, AbstractProducerCodePermissionHandler permHandler ) {
    return SecureSearchUtil.getProducerCodesQuery( theUser, permHandler );
  }
  
  
}
