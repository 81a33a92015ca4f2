// Stand-in for the platform: the platform's logger categories, as the platform's own code names them.
package com.elnovio.pl.system.logging;

public class PLLoggerCategory extends gw.api.system.PLLoggerCategory {
}
