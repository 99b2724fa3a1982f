// Stand-in for Ktor's Pipeline under a renamed name: an ordered list of phases.
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Pipeline<TSubject, TContext> {
    public final List<PipelinePhase> phases;

    public Pipeline(PipelinePhase... phases) {
        this.phases = new ArrayList<>(Arrays.asList(phases));
    }

    public abstract boolean developmentMode();
}
