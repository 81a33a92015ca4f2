/*
 * Narrows producer-code queries either to codes a given user can reach or to codes whose status
 * carries a given category. restrictProducerCodeQueryByUser adds one or() group with two IN
 * subselects: direct assignment through UserProducerCode, or assignment through a group the user
 * belongs to. restrictProducerCodeQueryByStatusUses scans the ProducerStatus typelist and adds a
 * compareIn on the status column. Both change the query passed in and return nothing.
 */
package gw.api.product;

import entity.GroupProducerCode;
import entity.GroupUser;
import entity.ProducerCode;
import entity.User;
import entity.UserProducerCode;

import gw.api.database.BooleanExpression;
import gw.api.database.ISelectQueryBuilder;
import gw.api.database.InOperation;
import gw.api.database.Relop;
import gw.api.database.Restriction;
import gw.api.database.Table;

import java.util.ArrayList;
import java.util.List;

import typekey.ProducerStatus;
import typekey.ProducerStatusUse;

public class ProducerCodeQueryRestrictor {

  public static void restrictProducerCodeQueryByUser(ISelectQueryBuilder<ProducerCode> query, final User user) {
    query.or(new BooleanExpression<ProducerCode>() {
      @Override
      public void execute(Restriction restriction) {
        // The code's ID must appear among the UserProducerCode rows whose user is the given user.
        Table<UserProducerCode> userProducerCodeTable = restriction.subselect(ProducerCode.ID_PROP.get(), InOperation.CompareIn, UserProducerCode.PRODUCERCODE_PROP.get());
        userProducerCodeTable.compare(UserProducerCode.USER_PROP.get(), Relop.Equals, user);

        Table<GroupProducerCode> groupProducerCodeTable = restriction.subselect(ProducerCode.ID_PROP.get(), InOperation.CompareIn, GroupProducerCode.PRODUCERCODE_PROP.get());
        // Nested subselect: the group must be one of the groups whose GroupUser rows name the
        // given user.
        Table<GroupUser> groupUserTable = groupProducerCodeTable.subselect(GroupProducerCode.GROUP_PROP.get(), InOperation.CompareIn, GroupUser.GROUP_PROP.get());
        groupUserTable.compare(GroupUser.USER_PROP.get(), Relop.Equals, user);
      }
    });
  }

  public static void restrictProducerCodeQueryByStatusUses(ISelectQueryBuilder<ProducerCode> query, ProducerStatusUse categoryToCheck) {
    List<ProducerStatus> producerStatuses = ProducerStatus.TYPE.get().getTypeKeys(false);
    List<ProducerStatus> prodStatusUses = new ArrayList<ProducerStatus>();
    for (ProducerStatus status : producerStatuses) {
      if (status.hasCategory(categoryToCheck)) {
        prodStatusUses.add(status);
      }
    }
    // Only statuses tagged with the category survive the loop, and the status column is then
    // matched against that list.
    query.compareIn(ProducerCode.PRODUCERSTATUS_PROP.get(), prodStatusUses);
  }
}
