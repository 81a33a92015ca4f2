// Stand-in for the platform: the platform's logger categories, under their internal package.
package com.elnovio.pl.system.logging;

public class PLLoggerCategory extends gw.api.system.PLLoggerCategory {
}
