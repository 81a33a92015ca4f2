/*
 * Stores an edition on the risk lines found under a policy period's APD manual lines.
 * setAPDEdition walks the period's lines with ManualLineProcedure, which keeps only manual lines
 * and narrows their risk coverables to APDRiskPolicyLine instances before handing each to
 * RiskLineProcedure. That procedure orders the coverable's product line editions newest first by
 * effective date and stores the first edition effective on or before the period's reference date.
 * The inner classes are non-static, so they read the period held by the enclosing
 * ManualLineProcedure.
 */
package gw.apd.policy;

import entity.APDCoverable;
import entity.APDManualPolicyLine;
import entity.APDProductLine;
import entity.APDProductLineEdition;
import entity.APDRiskCoverable;
import entity.APDRiskPolicyLine;
import entity.PolicyLine;
import entity.PolicyPeriod;

import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.util.IOrderedList;

import java.util.Date;

import manifold.internal.runtime.Bootstrap;

public class PolicyPeriodAPDEnhancement {
	private static PolicyPeriod ENHANCED$TYPE;
	
	static {
		Bootstrap.init();
	}

	public static void setAPDEdition(final PolicyPeriod period) {
		CoreArrayEnhancement.each(period == null ? null : period.getLines(), new ManualLineProcedure(period));
	}
	
	public static class ManualLineProcedure extends Procedure1 {
		static {
			Bootstrap.init();
		}

		/**
		 * The period whose reference date decides which edition each risk line gets.
		 */
		private final PolicyPeriod policyPeriod;
		
		public ManualLineProcedure(final PolicyPeriod policyPeriod) {
			this.policyPeriod = policyPeriod;
		}
		
		private IType riskCoverableType() {
			return TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
		}
		
		private IType riskPolicyLineType() {
			return TypeSystem.getByFullName("entity.APDRiskPolicyLine", "_default_");
		}
		
		@Override
		public final void invoke(final Object arg) {
			final PolicyLine line = (PolicyLine) arg;
			// Lines of any other type are skipped and keep whatever edition they had.
			if (line instanceof APDManualPolicyLine) {
				final APDManualPolicyLine manualLine = (APDManualPolicyLine) line;
				final APDRiskCoverable[] riskCoverables = (manualLine == null ? null : manualLine.getRiskCoverables());
				final LazyTypeResolver coverableType = new LazyTypeResolver(this::riskCoverableType);
				final LazyTypeResolver policyLineType = new LazyTypeResolver(this::riskPolicyLineType);
				final IType apdRiskPolicyLine = TypeSystem.getByFullName("entity.APDRiskPolicyLine", "_default_");
				// whereTypeIs keeps only elements that are APDRiskPolicyLine, so the cast to an
				// APDRiskPolicyLine array matches what is returned.
				final APDRiskPolicyLine[] riskLines = (APDRiskPolicyLine[]) CoreArrayEnhancement.whereTypeIs(riskCoverables, coverableType, policyLineType, apdRiskPolicyLine);
				CoreArrayEnhancement.each(riskLines, new RiskLineProcedure());
			}
		}
		
		public class RiskLineProcedure extends Procedure1 {
			private IType editionType() {
				return TypeSystem.getByFullName("entity.APDProductLineEdition", "_default_");
			}
			
			// Picks the latest edition effective on or before the period's reference date.
			@Override
			public final void invoke(final Object arg) {
				final APDRiskPolicyLine riskLine = (APDRiskPolicyLine) arg;
				final APDCoverable coverable = (riskLine == null ? null : riskLine.getCoverable());
				// The cast assumes every risk line's coverable is an APDProductLine; any other
				// coverable type throws ClassCastException here.
				final APDProductLine productLine = (APDProductLine) coverable;
				final APDProductLineEdition[] editions = (productLine == null ? null : productLine.getEditions());
				// A product line with no editions leaves the risk line's current edition
				// unchanged.
				if (editions != null && CoreArrayEnhancement.isHasElements(editions)) {
					final LazyTypeResolver editionType = new LazyTypeResolver(this::editionType);
					// For editions effective on days 10, 20 and 30 and a reference date of day 25,
					// the order is 30, 20, 10 and the first match is day 20.
					final IOrderedList sortedEditions = CoreArrayEnhancement.orderByDescending(editions, editionType, ClassLazyTypeResolver.Date, new EffectiveDateKey(), null);
					final APDProductLineEdition correctEdition = (APDProductLineEdition) CoreIterableEnhancement.firstWhere(sortedEditions, new EffectiveOnReferenceDate());
					riskLine.setAPDEdition(correctEdition);
				}
			}
			
			public class EffectiveDateKey extends Function1 {
				@Override
				public final Object invoke(final Object arg) {
					final APDProductLineEdition edition = (APDProductLineEdition) arg;
					return edition == null ? null : edition.getEffectiveDate();
				}
			}
			
			public class EffectiveOnReferenceDate extends Function1 {
				@Override
				public final Object invoke(final Object arg) {
					final APDProductLineEdition edition = (APDProductLineEdition) arg;
					final Date editionEffectiveDate = (edition == null ? null : edition.getEffectiveDate());
					final Date periodReferenceDate = (policyPeriod == null ? null : policyPeriod.getReferenceDate());
					// A missing effective date or reference date never matches; an edition
					// effective exactly on the reference date does.
					return editionEffectiveDate != null && periodReferenceDate != null && editionEffectiveDate.compareTo(periodReferenceDate) <= 0;
				}
			}
		}
	}
}
