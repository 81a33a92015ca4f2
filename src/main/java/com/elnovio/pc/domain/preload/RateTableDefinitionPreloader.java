package com.elnovio.pc.domain.preload;

import entity.RateTableColumn;
import entity.RateTableDefinition;
import entity.RateTableMatchOp;

import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the arrays of a result's rate table definitions with one query per array for the whole
 * result, rather than one query per definition.
 */
public class RateTableDefinitionPreloader {
  private final Query<RateTableDefinition> _definitions;
  private List<RateTableMatchOp> _matchOps = new ArrayList<>();

  public RateTableDefinitionPreloader(Iterable<RateTableDefinition> definitions) {
    List<Object> ids = new ArrayList<>();
    definitions.forEach(d -> ids.add(d.getID()));
    _definitions = Queries.createQuery(RateTableDefinition.TYPE.get());
    _definitions.compareIn(RateTableDefinition.ID_PROP.get(), ids);
  }

  /** The factor columns of the definitions. */
  public List<RateTableColumn> loadFactors() {
    return toList(Queries.createQuery(RateTableColumn.TYPE.get())
        .subselect(RateTableColumn.TABLEDEFINITION_PROP.get(), InOperation.CompareIn, _definitions, RateTableDefinition.ID_PROP.get()));
  }

  /** Loads the match ops of the definitions, whose parameters loadParams() then loads. */
  public RateTableDefinitionPreloader loadMatchOps() {
    _matchOps = toList(Queries.createQuery(RateTableMatchOp.TYPE.get())
        .subselect(RateTableMatchOp.DEFINITION_PROP.get(), InOperation.CompareIn, _definitions, RateTableDefinition.ID_PROP.get()));
    return this;
  }

  /** The parameter columns of the match ops loaded. */
  public List<RateTableColumn> loadParams() {
    return toList(Queries.createQuery(RateTableColumn.TYPE.get()).compareIn(RateTableColumn.MATCHOP_PROP.get(), _matchOps));
  }

  private static <T> List<T> toList(Query<T> query) {
    List<T> result = new ArrayList<>();
    query.select().forEach(result::add);
    return result;
  }
}
