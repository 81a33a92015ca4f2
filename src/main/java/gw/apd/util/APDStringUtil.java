/*
 * Builds length-bounded names for generated fields, tables and public IDs by keeping a suffix
 * whole and cutting the base to fit, plus helpers for fingerprint hashes, short label counts and
 * CDATA wrapping. makePublicId folds its segments through appendSuffix, so each appended segment
 * can shorten the text built so far.
 */
package gw.apd.util;

import com.elnovio.commons.util.FingerPrintUtil;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreStringEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.util.StreamUtil;
import gw.util.fingerprint.FP64;

import java.io.ByteArrayInputStream;

import manifold.internal.runtime.Bootstrap;

public class APDStringUtil implements IGosuClassObject {
	static {
		Bootstrap.init();
	}

	static final int MAX_TABLE_NAME_LENGTH = 26;
	
	static final int MAX_FIELD_NAME_LENGTH = 30;
	
	static final int MAX_PUBLIC_ID_LENGTH = 64;
	
	public static String makeFieldName(final String base, final String suffix) {
		return appendSuffix(base, suffix, MAX_FIELD_NAME_LENGTH);
	}
	
	public static String makeTableName(final String base, final String suffix) {
		return appendSuffix(base, suffix, MAX_TABLE_NAME_LENGTH);
	}
	
	public static String makePublicId(final String[] segments) {
		// Starting from an empty string lets the first segment pass through appendSuffix like any
		// other; a null array yields the empty string.
		String currentString = "";
		if (segments != null) {
			for (final String s: segments) {
				currentString = appendSuffix(currentString, s, MAX_PUBLIC_ID_LENGTH);
			}
		}
		return currentString;
	}
	
	public static String appendSuffix(final String base, final String suffix, final int allowedLength) {
		final int suffixLength = ((suffix == null) ? 0 : CoreStringEnhancement.getlength(suffix));
		if (suffixLength > allowedLength) {
			throw new IllegalArgumentException((("The allowed length of " + String.valueOf(allowedLength)) + " must be more than the length of the suffix \"") + suffix + "\"");
		}
		// A suffix exactly as long as the limit leaves zero room, so the result is the suffix
		// alone.
		final int baseLength = allowedLength - suffixLength;
		// appendSuffix("CoverageLimit", "_ext", 10): the suffix takes 4, the base is cut to 6 as
		// "Covera", and the result is "Covera_ext".
		final String baseTrimmed = ((((base == null) ? 0 : CoreStringEnhancement.getlength(base)) > baseLength) ? base.substring(0, baseLength) : base);
		return baseTrimmed + ((suffix == null) ? "" : suffix);
	}
	
	public static String makeLabelCount(final int count) {
		final String labelCountAsString = String.valueOf(count);
		// Counts 0 to 99 give their digits and 100 upward give "*"; a negative count keeps its
		// sign, so -5 gives "-5" but -10 gives "*".
		return (labelCountAsString.length() < 3 ? labelCountAsString : "*");
	}
	
	public static String makeHash(final String str) {
		final FP64 hashGen = new FP64();
		final ByteArrayInputStream in = new ByteArrayInputStream(StreamUtil.toBytes(str));
		// The string's bytes feed a 64-bit fingerprint, which toHexString then renders as the
		// hash.
		FingerPrintUtil.extendFingerprintFromInputStream(hashGen, in, false);
		return hashGen.toHexString();
	}
	
	public static String makeCodeIdentifier(final String str) {
		// The leading "z" makes the identifier start with a letter even when the hex hash starts
		// with a digit.
		return "z" + makeHash(str);
	}
	
	public static String makeScriptXmlCdataString(final String script) {
		// Null and empty scripts come back unchanged rather than as an empty CDATA section.
		return ((script == null || script.isEmpty()) ? script : (("<![CDATA[" + script) + "]]>"));
	}

	@Override
	public IType getIntrinsicType() {
		return GosuRuntimeMethods.getType(this);
	}
}
