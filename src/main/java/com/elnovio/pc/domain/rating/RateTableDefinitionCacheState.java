/*
 * Builds a snapshot of every rate table definition, loaded from the database in the constructor
 * after factors, match ops and their params are requested from the preloader. One pass over the
 * result fills four maps: definitions by key, policy line to table code to key, column schema by
 * key, and column precision and scale by entity name. The getters only read these maps, and no
 * method changes them after construction. Schema maps are unmodifiable, while column-limit maps
 * are returned as the internal HashMaps.
 */
package com.elnovio.pc.domain.rating;

import com.google.common.annotations.VisibleForTesting;
import com.elnovio.commons.profiler.Profiler;
import com.elnovio.pc.domain.preload.RateTableDefinitionPreloader;
import com.elnovio.pl.system.database.DatabaseDependencies;
import com.elnovio.pl.system.database.datamodel.DBColumn;
import com.elnovio.pl.system.database.datamodel.DBTable;

import entity.RateTableColumn;
import entity.RateTableDefinition;
import entity.RateTableMatchOp;

import gw.api.database.IQueryBeanResult;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.profiler.PCProfilerTag;
import gw.api.profiler.ProfilerFrame;
import gw.api.system.PCLoggerCategory;
import gw.datatype.IConstrainedDataType;
import gw.entity.IEntityType;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Key;
import gw.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;

public final class RateTableDefinitionCacheState {

    private static final Logger logger = PCLoggerCategory.RTM;

    /**
     * Primary index; the other lookups resolve a Key first and then read the definition from here.
     */
    private final Map<Key, RateTableDefinition>                                        _rateTableDefinitionMap   = new ConcurrentHashMap<>();
    // Note not a weakhashmap, entries should never be cleared
    private final Map<String, Map<String, Key>>            _policyLineDefinitionsMap = new HashMap<>();
    /**
     * Keyed by entity name, each value maps a physical column name to a (precision, scale) pair. A
     * value is null when the entity type could not be found.
     */
    private final Map<String, Map<String, Pair<Integer,Integer>>>                    _columnScales             = new HashMap<>();
    /**
     * Keyed by definition ID, each value maps a physical column name to its row position.
     */
    private final Map<Key, Map<String, Integer>>                                       _schema                   = new HashMap<>();

    public RateTableDefinition getRateTableDefinition(Key id) {
        return _rateTableDefinitionMap.get(id);
    }
    public RateTableDefinition getRateTableDefinition(String code, String line){
        // Two-step lookup from line to inner map, then from code to key, then from key to
        // definition. A missing level at either step yields null.
        Map<String, Key> lineMap = _policyLineDefinitionsMap.get(line);
        if (lineMap == null){
            logger.debug("No RateTableDefinitions found for line {} code {}", line, code);
            return null;
        }
        Key id = lineMap.get(code);
        return (id == null) ? null : _rateTableDefinitionMap.get(id);
    }

    public Collection<RateTableDefinition> getRateTableDefinitionsForLine(String line){
        Map<String, Key> lineMap = _policyLineDefinitionsMap.get(line);
        if (lineMap == null){
            logger.debug("No RateTableDefinitions found for line {}", line);
            return Collections.emptyList();
        }
        // Order follows the inner HashMap, so it is not stable. Every key here was stored together
        // with its definition in the constructor, so no element is null.
        return lineMap.values()
        .stream().map(_rateTableDefinitionMap::get).collect(Collectors.toList());
    }

    public Collection<RateTableDefinition> getAllRateTableDefinitions(){
        // A copy, so callers may change the list without touching the cache.
        return new ArrayList<>(_rateTableDefinitionMap.values());
    }

    public Map<String, Pair<Integer, Integer>> getRateTableDefinitionColumnLimits(RateTableDefinition def) {
        // Definitions with the same entity name share one map. Returns null when the name was
        // never loaded or its type lookup failed.
        return _columnScales.get(def.getEntityName());
    }

    public Map<String, Integer> getRateTableDefinitionSchema(RateTableDefinition def) {
        return _schema.get(def.getID());
    }


    public RateTableDefinitionCacheState() {
        ProfilerFrame frame = Profiler.push(PCProfilerTag.CREATE_RATE_TABLE_DEFINITION_CACHE_STATE);
        try {
            for (RateTableDefinition definition : getAllRateTableDefinitionsFromDB()) {
                _rateTableDefinitionMap.put(definition.getID(), definition);
                // A repeated line and code pair overwrites the earlier key, so only the last
                // definition read is reachable by code.
                Map<String, Key> lineMap = _policyLineDefinitionsMap.computeIfAbsent(
                        definition.getPolicyLine(),
                        k -> new HashMap<>()
                );
                lineMap.put(definition.getTableCode(), definition.getID());
                _schema.put(definition.getID(), buildSchemaForTableDef(definition));
                // Column scales are all the same for tabledefinitions of rate table columns that use the same
                // underlying table definition. Cache them on entity name to avoid reloading it for each TD.
                if (!_columnScales.containsKey(definition.getEntityName())) {
                    // Stored even when the result is null, so a failed type lookup is not retried
                    // for later definitions with that entity name.
                    _columnScales.put(definition.getEntityName(), getScaleMapForEntity(definition.getEntityName()));
                }

            }
        } finally {
            // Pops in finally, so the profiler frame is removed even when loading throws.
            Profiler.pop(frame);
        }
    }

    public static Map<String, Pair<Integer,Integer>> getScaleMapForEntity(String entityName) {
        try {
            // ClassNotFoundException is turned into a null result below.
            IEntityType entityType = (IEntityType) TypeSystem.getByRelativeName(entityName);
            DBTable dbTable = DatabaseDependencies.getDatabase().getDataModel().getDBTable(entityType);
            Map<String, Pair<Integer,Integer>> scaleMap = new HashMap<>();
            for (DBColumn column : dbTable.getPhysicalColumns()) {
                IConstrainedDataType dataType = column.getDataType().asConstrainedDataType();
                // Both calls pass nulls. The pair is stored as precision first, scale second.
                Integer scale = dataType.getScale(null, null);
                Integer precision = dataType.getPrecision(null, null);
                scaleMap.put(column.getName(), Pair.make(precision, scale));
            }
            return scaleMap;
        } catch (ClassNotFoundException cnf) {
            return null;
        }
    }




    /**
     * Numbers columns in row order: match-op params first, in sorted op then param order, then
     * factors by sort order. Example: params p1 and p2 plus factors f1 (sort 2) and f2 (sort 1)
     * give p1=0, p2=1, f2=2, f1=3. A repeated physical column name keeps its last index, and the
     * index it had before leaves a gap.
     */
    public static Map<String, Integer> buildSchemaForTableDef(RateTableDefinition def) {
        int index = 0;
        Map<String, Integer> schema = new HashMap<>();
        for (final RateTableMatchOp matchOp : def.getSortedMatchOpArray()) {
            for (final RateTableColumn parameter : matchOp.sortedParams()) {
                schema.put(parameter.getPhysicalColumnName(), index++);
            }
        }
        //Sort by sort order for deterministic
        RateTableColumn[] factors = def.getFactors();
        // Sorts in place, so factor indexes depend on sort order, not on the order getFactors
        // returns.
        Arrays.sort(factors, Comparator.comparing(RateTableColumn::getSortOrder));
        for (RateTableColumn factor : factors) {
            schema.put(factor.getPhysicalColumnName(), index++);
        }

        // Read-only, so callers cannot change the shared schema.
        return Collections.unmodifiableMap(schema);
    }


    @VisibleForTesting
    IQueryBeanResult<RateTableDefinition> getAllRateTableDefinitionsFromDB() {
        logger.info("Loading all rate table definitions from db");
        Query<RateTableDefinition> query = Queries.createQuery(RateTableDefinition.TYPE.get());
        // No filter, so every RateTableDefinition row is loaded.
        IQueryBeanResult<RateTableDefinition> result = query.select();
        RateTableDefinitionPreloader preloader = new RateTableDefinitionPreloader(result);
        // Load factors
        preloader.loadFactors();
        // Load match Ops
        preloader.loadMatchOps().loadParams();

        return result;
    }



}
