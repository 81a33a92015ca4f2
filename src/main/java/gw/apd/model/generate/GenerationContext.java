package gw.apd.model.generate;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * A logical context for a single generation run.  There are two possible contexts:
 * <ol>
 * <li>To run a check sum test ({@code #isIsCheckSumRun()} returns true).</li>
 * <li>To run an actual code generation ({@code #isIsCheckSumRun()} returns false).</li>
 * </ol>
 */
public class GenerationContext implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  /**
   * Defaults to false, so a new context is a generation run until asCheckSumRun is called.
   */
  boolean _isCheckSumRun = false;
  public boolean isIsCheckSumRun() {
    return _isCheckSumRun;
  }

  /**
   * One tracker is created per context and kept for its whole run.
   */
  FileChangeTracker _fileTracker = new FileChangeTracker();
  public FileChangeTracker getFileTracker() {
    return _fileTracker;
  }

  /**
   * Mutates this context and returns it for chaining; it does not create a copy.
   */
  public GenerationContext asCheckSumRun() {
    _isCheckSumRun = true;
    return this;
  }

  public GenerationContext asGenerationRun() {
    _isCheckSumRun = false;
    return this;
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
