/*
 * Declares one abstract execute step that each concrete action fills with its own work.
 */
package com.ixvonix.lib;

public abstract class BaseAction {
    public abstract void execute();
}
