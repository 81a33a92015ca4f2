// Stand-in for the platform: the cache of custom form inference classes.
package com.elnovio.pc.domain.form;

public class CustomFormInferenceCache extends com.elnovio.pl.system.dependency.StartableService {
}
