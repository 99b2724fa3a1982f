/*
 * Pipeline whose phases run in the order Before, State, Transform, Render, Send, as passed to the
 * superclass; developmentMode reports the constructor flag, which the no-argument constructor sets
 * to false.
 */
package com.ixvonix.lib;

public final class PipelineStages extends Pipeline<Object, RequestBuilder> {
  public static final PipelinePhase BEFORE = new PipelinePhase("Before");
  public static final PipelineStages Companion = null;
  public static final PipelinePhase RENDER = new PipelinePhase("Render");
  public static final PipelinePhase SEND = new PipelinePhase("Send");
  public static final PipelinePhase STATE = new PipelinePhase("State");
  public static final PipelinePhase TRANSFORM = new PipelinePhase("Transform");
  public final boolean flag;

  public PipelineStages() {
    this(false);
  }

  @Override
  public boolean developmentMode() {
    return this.flag;
  }

  public PipelineStages(boolean flag) {
    super(BEFORE, STATE, TRANSFORM, RENDER, SEND);
    this.flag = flag;
  }
}
