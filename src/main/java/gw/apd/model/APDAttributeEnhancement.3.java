package gw.apd.model;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDCoverable;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDField;
import entity.APDRuleCondition;
import entity.KeyableBean;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

public class APDAttributeEnhancement {
   public static List<APDRuleCondition> getDependentRuleConditions(APDAttribute attribute) {
      // A null attribute maps to the void type, which matches none of the entity types below, so
      // it falls through to the empty-list branch.
      IType type = attribute == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(attribute);
      // Types are compared for exact equality, not assignability, so a subtype of any entity named
      // here gets the empty list.
      if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
         // Conditions on the rules of all fields of the owning exposure that point at this field
         APDExposureField field = (APDExposureField)attribute;
         // Each step is null-guarded, so a field without an exposure passes a null array on
         // instead of failing here.
         APDExposure exposure = field == null ? (APDExposure)null : field.getExposure();
         APDExposureField[] fields = exposure == null ? (APDExposureField[])null : exposure.getFields();
         // The conditions are gathered across three hops (field Rules, then RuleElements, then
         // RuleConditions) and come back as one list.
         List list = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$14), new LazyTypeResolver(APDAttributeEnhancement::itype$15), new LazyTypeResolver(APDAttributeEnhancement::itype$16), CoreArrayEnhancement.toList(fields),
               new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDExposureField", "_default_"), "Rules"),
               new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
               new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
         // Of everything reachable from the exposure's fields, only conditions whose Attribute is
         // this attribute are kept.
         return CoreIterableEnhancement.where(list, new block_12_(attribute));
      } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
         // Conditions on the rules of the clause terms of the coverable and all of its child coverables
         APDCoverable coverable = getCoverable(attribute);
         // The coverable itself comes first and its descendants follow. If the coverable is null
         // it is still added, and the null checks in the loop skip it.
         List children = new ArrayList();
         children.add(coverable);
         APDCoverable[] childCoverables = coverable == null ? (APDCoverable[])null : APDCoverableEnhancement.getAllChildCoverables(coverable);
         children.addAll(CoreArrayEnhancement.toList(childCoverables));
         List vals = new ArrayList();
         Iterator iterator = ForEachStatementTransformer.makeIterator(children, true);
         if (iterator != null) {
            while (iterator.hasNext()) {
               APDCoverable child = (APDCoverable)iterator.next();
               APDClause[] clauses = child == null ? (APDClause[])null : child.getClauses();
               List list = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$17), new LazyTypeResolver(APDAttributeEnhancement::itype$18), new LazyTypeResolver(APDAttributeEnhancement::itype$19), new LazyTypeResolver(APDAttributeEnhancement::itype$20), CoreArrayEnhancement.toList(clauses),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Terms"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDTerm", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               // Results from each coverable are appended in traversal order, with no removal of
               // duplicates across coverables.
               vals.addAll(CoreIterableEnhancement.where(list, new block_13_(attribute)));
            }
         }

         return vals;
      } else if (!BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCoreAttribute", "_default_")) && !BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
         // Any other attribute type has no dependent conditions here, and each call returns a new,
         // empty, mutable list.
         return new ArrayList();
      } else {
         // Conditions on field, clause, clause term and exposure field rules of the coverable and all of its child coverables
         APDCoverable coverable = getCoverable(attribute);
         List children = new ArrayList();
         children.add(coverable);
         APDCoverable[] childCoverables = coverable == null ? (APDCoverable[])null : APDCoverableEnhancement.getAllChildCoverables(coverable);
         children.addAll(CoreArrayEnhancement.toList(childCoverables));
         List vals = new ArrayList();
         Iterator iterator = ForEachStatementTransformer.makeIterator(children, true);
         if (iterator != null) {
            while (iterator.hasNext()) {
               APDCoverable child = (APDCoverable)iterator.next();

               // Each coverable is searched from four sources in a fixed order: field rules,
               // clause rules, clause-term rules, then the rules of exposure fields.
               APDField[] fields = child == null ? (APDField[])null : child.getFields();
               List fieldConditions = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$21), new LazyTypeResolver(APDAttributeEnhancement::itype$22), new LazyTypeResolver(APDAttributeEnhancement::itype$23), CoreArrayEnhancement.toList(fields),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDField", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               vals.addAll(CoreIterableEnhancement.where(fieldConditions, new block_14_(attribute)));

               APDClause[] clauses = child == null ? (APDClause[])null : child.getClauses();
               // Clause rules are walked through APDClauseRule's RuleElements rather than
               // APDAttributeRule's, unlike the other three sources.
               List clauseConditions = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$24), new LazyTypeResolver(APDAttributeEnhancement::itype$25), new LazyTypeResolver(APDAttributeEnhancement::itype$26), CoreArrayEnhancement.toList(clauses),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClauseRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               vals.addAll(CoreIterableEnhancement.where(clauseConditions, new block_15_(attribute)));

               // The coverable's clauses are read again here, and this time the walk descends into
               // their Terms.
               APDClause[] termClauses = child == null ? (APDClause[])null : child.getClauses();
               List termConditions = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$27), new LazyTypeResolver(APDAttributeEnhancement::itype$28), new LazyTypeResolver(APDAttributeEnhancement::itype$29), new LazyTypeResolver(APDAttributeEnhancement::itype$30), CoreArrayEnhancement.toList(termClauses),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Terms"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDTerm", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               vals.addAll(CoreIterableEnhancement.where(termConditions, new block_16_(attribute)));

               APDExposure[] exposures = child == null ? (APDExposure[])null : child.getExposures();
               // This walk takes four hops: exposure Fields, then Rules, then RuleElements, then
               // RuleConditions.
               List exposureConditions = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$31), new LazyTypeResolver(APDAttributeEnhancement::itype$32), new LazyTypeResolver(APDAttributeEnhancement::itype$33), new LazyTypeResolver(APDAttributeEnhancement::itype$34), CoreArrayEnhancement.toList(exposures),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDExposure", "_default_"), "Fields"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDField", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               vals.addAll(CoreIterableEnhancement.where(exposureConditions, new block_17_(attribute)));
            }
         }

         return vals;
      }
   }

   private static IType itype$35() {
      return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
   }

   private static IType itype$36() {
      return TypeSystem.getByFullName("entity.APDClauseRule", "_default_");
   }

   private static IType itype$37() {
      return TypeSystem.getByFullName("entity.APDTerm", "_default_");
   }

   private static IType itype$38() {
      return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
   }

   private static IType itype$39() {
      return TypeSystem.getByFullName("entity.APDExposureField", "_default_");
   }

   private static IType itype$40() {
      return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
   }

   /**
    * This predicate keeps a rule condition only when its Attribute is the captured attribute.
    */
   public static class block_12_ extends Function1 {
      static {
         // This runs once, when the class is loaded, so it is done before the first invoke.
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public block_12_(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         // Any element that is not an APDRuleCondition throws ClassCastException here.
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? (APDAttribute)null : condition.getAttribute();
         // Identity is checked before equals, so equals is never called on null, and two nulls
         // count as a match.
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && ((Object)conditionAttribute).equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as block_12_, used for clause-term conditions in the APDTerm
    * branch.
    */
   public static class block_13_ extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public block_13_(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? (APDAttribute)null : condition.getAttribute();
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && ((Object)conditionAttribute).equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as block_12_, used for field rule conditions.
    */
   public static class block_14_ extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public block_14_(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? (APDAttribute)null : condition.getAttribute();
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && ((Object)conditionAttribute).equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as block_12_, used for clause rule conditions.
    */
   public static class block_15_ extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public block_15_(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? (APDAttribute)null : condition.getAttribute();
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && ((Object)conditionAttribute).equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as block_12_, used for clause-term rule conditions in the core
    * attribute and field branch.
    */
   public static class block_16_ extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public block_16_(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? (APDAttribute)null : condition.getAttribute();
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && ((Object)conditionAttribute).equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as block_12_, used for exposure field rule conditions.
    */
   public static class block_17_ extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public block_17_(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? (APDAttribute)null : condition.getAttribute();
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && ((Object)conditionAttribute).equals(this.attribute);
      }
   }
}
