// Stand-in for Ktor's PipelinePhase under a renamed name: a named phase of a pipeline.
package com.ixvonix.lib;

public final class PipelinePhase {
    public final String name;

    public PipelinePhase(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Phase('" + name + "')";
    }
}
