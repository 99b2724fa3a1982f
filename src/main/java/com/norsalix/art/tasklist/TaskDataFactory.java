/*
 * Produces the three fixed LibraryTaskData entries, chosen by the number each shared instance is
 * built with: 0 for Minions, 1 for the dev-server test entry and 2 for the test entry.
 */
package com.norsalix.art.tasklist;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Producer;

public final class TaskDataFactory
        extends ArityLambda
        implements Producer {

    public static final TaskDataFactory MINIONS = new TaskDataFactory(0);
    public static final TaskDataFactory TEST_DEV_SERVER = new TaskDataFactory(1);
    public static final TaskDataFactory TEST = new TaskDataFactory(2);
    public final int arity;

    @Override
    public final Object invoke() {
        switch (arity) {
            // Each entry passes mask 28 so its id and name survive the LibraryTaskData
            // constructor, and the Minions entry has an empty id.
            case 0:
                return new LibraryTaskData("",
                        new Name(null, null, null, null, null, null, null, null, null, null, "Minions", 1023),
                        null, null, null, 28);
            case 1:
                return new LibraryTaskData("AldNqOY7JM",
                        new Name(null, null, null, null, null, null, null, null, null, null, "Test (Dev server)", 1023),
                        null, null, null, 28);
            case 2:
                return new LibraryTaskData("1fcvxMuKsr",
                        new Name(null, null, null, null, null, null, null, null, null, null, "Test", 1023),
                        null, null, null, 28);
            default:
                // Throwing null raises a NullPointerException for any other number.
                throw null;
        }
    }

    public TaskDataFactory(int i) {
        super(0);
        this.arity = i;
    }
}
