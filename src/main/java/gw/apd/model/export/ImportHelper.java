/*
 * Base contract for XML imports: it takes an uploaded file through setXMLFile and validates it
 * with validateXML, which returns a string.
 */
package gw.apd.model.export;

import gw.api.web.WebFile;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public interface ImportHelper extends IGosuClassObject {
  boolean begin$ = begin$();

  static boolean begin$() {
    Bootstrap.init();
    return true;
  }

  void setXMLFile(WebFile xmlFile);
  String validateXML();
}
