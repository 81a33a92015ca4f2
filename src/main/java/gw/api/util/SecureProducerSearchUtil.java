package gw.api.util;

import com.elnovio._generated.security.AccountPermKeys;
import com.elnovio._generated.security.PolicyPeriodPermKeys;
import com.elnovio.pc.domain.AbstractProducerCodePermissionHandler;
import com.elnovio.pc.domain.SecureSearchUtil;

import entity.ProducerCode;
import entity.User;

import gw.api.database.GWISimpleQueryBuilderCoreEnhancement;
import gw.api.database.IQuery;
import gw.api.database.ISelectQueryBuilder;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Relop;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.pl.persistence.core.Bean;

import java.util.HashSet;
import java.util.Set;

import manifold.internal.runtime.Bootstrap;

@SuppressWarnings("all")
public class SecureProducerSearchUtil implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  /**
   * Restricts the query to producer codes that grant view on policy periods or on accounts. A
   * false result means the user has no such codes and the query should not run.
   */
  public static boolean addSecurityRestrictions(final User user,
                                                final ISelectQueryBuilder<Bean> query) {
    final Set<AbstractProducerCodePermissionHandler> permissionHandlers = new HashSet<AbstractProducerCodePermissionHandler>();
    permissionHandlers.add(SecureSearchUtil.getPermissionHandler(PolicyPeriodPermKeys.VIEW));
    permissionHandlers.add(SecureSearchUtil.getPermissionHandler(AccountPermKeys.VIEW));
    return SecureProducerSearchUtil.addSecurityRestrictions(user, query, permissionHandlers);
  }

  /**
   * Same rule as addSecurityRestrictions, but only the create-account-for-producer-code permission
   * counts.
   */
  public static boolean addCreateAccountSecurityRestrictions(final User user,
                                                             final ISelectQueryBuilder<Bean> query) {
    final Set<AbstractProducerCodePermissionHandler> permissionHandlers = new HashSet<AbstractProducerCodePermissionHandler>();
    permissionHandlers.add(SecureSearchUtil.getPermissionHandler(AccountPermKeys.CREATEFORPRODUCERCODE));
    return SecureProducerSearchUtil.addSecurityRestrictions(user, query, permissionHandlers);
  }

  /**
   * Returns true when no restriction applies or when the IN clause has been added, and false only
   * when producer code security is on and no codes are found.
   */
  static boolean addSecurityRestrictions(final User user,
                                         final ISelectQueryBuilder<Bean> query,
                                         final Set<AbstractProducerCodePermissionHandler> permissionHandlers) {
    // If there is no user, or if we're not using producer code security
    // return and don't add any restrictions
    if (user == null)
      return true;
    // A null flag counts as false, so the query is left unrestricted.
    final Boolean useProducerCodeSecurity = user.isUseProducerCodeSecurity();
    if (!(useProducerCodeSecurity == null ? false : useProducerCodeSecurity.booleanValue()))
      return true;
    // Set up a data structure to contain all of the producer codes
    final Set<ProducerCode>[] producerCodes = new Set[]{ new HashSet<ProducerCode>() };
    // For each requested permission handler, get the producer codes for that permission and merge with existing producer codes
    CoreIterableEnhancement.each(CoreIterableEnhancement.where(
        permissionHandlers,
        new Function1() {
          @Override
          public final Object invoke(final Object o) {
            final AbstractProducerCodePermissionHandler permHandler = (AbstractProducerCodePermissionHandler) o;
            // Null handlers in the set are skipped, here and when the subquery is built.
            return permHandler != null;
          }
        }
    ), new Procedure1() {
      @Override
      public final void invoke(final Object o) {
        final AbstractProducerCodePermissionHandler permHandler = (AbstractProducerCodePermissionHandler) o;
        // The codes from all handlers are merged, and the set drops codes granted by more than one
        // handler.
        producerCodes[0].addAll(SecureSearchUtil.getProducerCodes(user, permHandler));
      }
    });
    // If there were no producer codes returned, then the user has no access and I
    // should abort the query
    if ((producerCodes[0] != null ? producerCodes[0].isEmpty() : false))
      return false;
    // If there were producer codes to find, add the subselect to the query
    final IQuery<ProducerCode> producerCodesQuery = SecureProducerSearchUtil.getProducerCodeSubQuery(user, permissionHandlers);
    // Add IN clause to restrict data by producer code
    GWISimpleQueryBuilderCoreEnhancement.subselect(query,
        new PropertyReference(TypeSystem.getByFullName("entity.ProducerCode", "_default_"), "ID"),
        InOperation.CompareIn,
        producerCodesQuery,
        new PropertyReference(TypeSystem.getByFullName("entity.ProducerCode", "_default_"), "ID")
    );
    // The collected set only decides whether to abort. The filter itself is a subselect rebuilt
    // from the same handlers, so the two must keep using the same handler set.
    return true;
  }

  /**
   * Never returns null. The query of the first non-null handler is the base, and every later one
   * is unioned into it.
   */
  static IQuery<ProducerCode> getProducerCodeSubQuery(final User user,
                                                      final Set<AbstractProducerCodePermissionHandler> permissionHandlers) {
    // Holder so the block below can assign the combined query
    final IQuery<ProducerCode>[] producerCodesQuery = new IQuery[1];
    CoreIterableEnhancement.each(CoreIterableEnhancement.where(
        permissionHandlers,
        new Function1() {
          @Override
          public final Object invoke(final Object o) {
            final AbstractProducerCodePermissionHandler permHandler = (AbstractProducerCodePermissionHandler) o;
            return permHandler != null;
          }
        }
    ), new Procedure1() {
      @Override
      public final void invoke(final Object o) {
        final AbstractProducerCodePermissionHandler permHandler = (AbstractProducerCodePermissionHandler) o;
        final IQuery<ProducerCode> currentQuery = SecureSearchUtil.getProducerCodesQuery(user, permHandler);
        // union gives a new query of both, which becomes the held query.
        if (producerCodesQuery[0] == null)
          producerCodesQuery[0] = currentQuery;
        else
          producerCodesQuery[0] = producerCodesQuery[0].union(currentQuery);
      }
    });
    // No handler produced a query: fall back to one matching a null code
    if (producerCodesQuery[0] == null) {
      // This is reached when the set is empty or holds only nulls.
      producerCodesQuery[0] = GWISimpleQueryBuilderCoreEnhancement.compare(
          Queries.createQuery(ProducerCode.TYPE),
          new PropertyReference(TypeSystem.getByFullName("entity.ProducerCode", "_default_"), "Code"),
          Relop.Equals,
          null
      );
    }
    return producerCodesQuery[0];
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }

}
