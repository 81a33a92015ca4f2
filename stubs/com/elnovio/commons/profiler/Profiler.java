// Stand-in for the platform: the profiler; it times each pushed frame and logs it when popped.
package com.elnovio.commons.profiler;

import gw.api.profiler.ProfilerFrame;
import gw.api.profiler.ProfilerTag;

import org.slf4j.LoggerFactory;

public class Profiler {
  public static ProfilerFrame push(ProfilerTag tag) {
    return new ProfilerFrame(tag);
  }

  public static void pop(ProfilerFrame frame) {
    LoggerFactory.getLogger("Profiler").debug("{} took {} ns", frame.getTag().getName(), System.nanoTime() - frame.getStartNanos());
  }
}
