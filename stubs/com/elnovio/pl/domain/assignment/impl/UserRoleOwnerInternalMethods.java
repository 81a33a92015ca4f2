// Stand-in for the platform: internal methods of an entity that owns user roles.
package com.elnovio.pl.domain.assignment.impl;

public interface UserRoleOwnerInternalMethods {
}
