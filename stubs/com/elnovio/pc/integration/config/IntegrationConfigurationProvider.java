// Stand-in for the platform: the integration configuration.
package com.elnovio.pc.integration.config;

public class IntegrationConfigurationProvider extends com.elnovio.pl.system.dependency.StartableService {
}
