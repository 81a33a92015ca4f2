// Stand-in for the platform: purges personal data.
package com.elnovio.pc.domain.personaldata.purge;

public interface PersonalDataPurger {
}
