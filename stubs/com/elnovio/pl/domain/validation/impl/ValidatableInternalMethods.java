// Stand-in for the platform: internal methods of a validatable entity.
package com.elnovio.pl.domain.validation.impl;

public interface ValidatableInternalMethods {
}
