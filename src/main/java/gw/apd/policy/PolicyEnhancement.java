/*
 * Resolves a policy's product display name and description, preferring the APD product's name and
 * description when the policy has one and otherwise falling back to the standard product model's
 * display name and description.
 */
package gw.apd.policy;

import entity.APDProduct;
import entity.Policy;

import gw.api.productmodel.Product;

import manifold.internal.runtime.Bootstrap;

public class PolicyEnhancement {
	private static Policy ENHANCED$TYPE;

	static {
		Bootstrap.init();
	}

	public static String getProductDisplayName(final Policy policy) {
		// A null policy also takes this branch; its product is then null, so both methods return
		// null, as they do when neither product is set.
		if ((policy == null ? null : policy.getAPDProduct()) == null) {
			final Product product = policy == null ? null : policy.getProduct();
			return product == null ? null : product.getDisplayName();
		}
		final APDProduct apdProduct = policy == null ? null : policy.getAPDProduct();
		return apdProduct == null ? null : apdProduct.getName();
	}
	
	public static String getProductDescription(final Policy policy) {
		if ((policy == null ? null : policy.getAPDProduct()) == null) {
			final Product product = policy == null ? null : policy.getProduct();
			return product == null ? null : product.getDescription();
		}
		final APDProduct apdProduct = policy == null ? null : policy.getAPDProduct();
		return apdProduct == null ? null : apdProduct.getDescription();
	}
}
