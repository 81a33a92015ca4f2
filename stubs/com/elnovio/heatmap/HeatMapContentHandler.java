// Stand-in for the platform: the content handler of the heat map service.
package com.elnovio.heatmap;

public class HeatMapContentHandler {
  private static gw.api.system.StringParameterKey _template;
  private static gw.api.system.StringParameterKey _credential;

  public static void setConfigParameters(gw.api.system.StringParameterKey template, gw.api.system.StringParameterKey credential) {
    _template = template;
    _credential = credential;
  }
}
