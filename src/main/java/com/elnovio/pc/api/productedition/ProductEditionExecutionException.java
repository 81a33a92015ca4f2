package com.elnovio.pc.api.productedition;

import gw.api.util.DisplayableException;

/**
 * An error occurred while executing a Product Edition rule set.
 */
public class ProductEditionExecutionException extends DisplayableException {
    /**
     * Package-private, so only code in this package can raise it; RuleSetImpl.evaluate does so for
     * invalid rule sets.
     */
    ProductEditionExecutionException(String message) {
        super(message);
    }
}
