/*
 * Builds a display name for an entity from candidate field values. Candidates with content are
 * joined with a localized separator, and when none has content a localized newly-created label is
 * returned instead. A null or empty array is rejected with IllegalArgumentException, while an
 * array holding only nulls or empty strings gets the fallback label.
 */
package gw.apd.util;

import gw.api.locale.DisplayKey;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreStringEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.Arrays;

import manifold.internal.runtime.Bootstrap;

public class APDEntityNameFormatter implements IGosuClassObject {
	static {
		Bootstrap.init();
	}

	public static String formatEntityName(final String[] namingCandidates) {
		if (namingCandidates == null || CoreArrayEnhancement.isIsEmpty(namingCandidates)) {
			throw new IllegalArgumentException("Cannot format entity name with no candidate fields. Input was: " + Arrays.toString(namingCandidates));
		}
		// For {"Auto", "", null, "Main"} only "Auto" and "Main" survive, giving "Auto" plus
		// separator plus "Main".
		final String[] candidatesWithContents = (String[]) CoreArrayEnhancement.where(namingCandidates, ClassLazyTypeResolver.String, new HasContentFunction());
		if (candidatesWithContents != null && CoreArrayEnhancement.isIsEmpty(candidatesWithContents)) {
			return DisplayKey.get("Web.APD.EntityName.NewlyCreated");
		} else {
			final String separator = DisplayKey.get("Web.APDEntityNameFormatter.Separator");
			return CoreArrayEnhancement.join(candidatesWithContents, separator);
		}
	}

	@Override
	public IType getIntrinsicType() {
		return GosuRuntimeMethods.getType(this);
	}
	
	public static class HasContentFunction extends Function1 {
		static {
			Bootstrap.init();
		}

		@Override
		public final Object invoke(final Object arg) {
			final String s = (String) arg;
			// The null check comes first, so null candidates are dropped rather than passed to
			// isHasContent.
			return s != null && CoreStringEnhancement.isHasContent(s);
		}
	}
}
