// Stand-in for the platform: generated entity interface of Account.
package com.elnovio.pc.domain.account;

public interface AccountPublicMethods {
}
