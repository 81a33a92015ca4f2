// Stand-in for the platform: the application's profiler tags.
package gw.api.profiler;

public class PCProfilerTag {
  public static final ProfilerTag CREATE_RATE_TABLE_DEFINITION_CACHE_STATE = new ProfilerTag("CreateRateTableDefinitionCacheState");
}
