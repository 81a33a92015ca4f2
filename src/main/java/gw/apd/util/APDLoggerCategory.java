/*
 * Declares the APD logger categories as shared static SLF4J loggers under the category names
 * XMind, XMLImport and XMLExport. Each logger is made by reflectively invoking LoggerCategory's
 * createLogger with its category name and no receiver, once when the class initializes.
 */
package gw.apd.util;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.pl.logging.LoggerCategory;

import manifold.internal.runtime.Bootstrap;

import org.slf4j.Logger;

public class APDLoggerCategory extends LoggerCategory implements IGosuClassObject {
	static {
		Bootstrap.init();
	}

	public static final Logger XMIND = (Logger) GosuRuntimeMethods.invokeMethod(LoggerCategory.class, "createLogger", new Class[]{String.class}, null, new Object[]{"XMind"});
	
	public static final Logger IMPORT = (Logger) GosuRuntimeMethods.invokeMethod(LoggerCategory.class, "createLogger", new Class[]{String.class}, null, new Object[]{"XMLImport"});
	
	public static final Logger EXPORT = (Logger) GosuRuntimeMethods.invokeMethod(LoggerCategory.class, "createLogger", new Class[]{String.class}, null, new Object[]{"XMLExport"});

	@Override
	public IType getIntrinsicType() {
		return GosuRuntimeMethods.getType(this);
	}
}
