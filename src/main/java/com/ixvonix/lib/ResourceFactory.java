/*
 * Creates TaskListRepository instances, choosing the constructor by variant. Two shared instances
 * cover the two supported variants.
 */
package com.ixvonix.lib;

public final class ResourceFactory extends ArityLambda implements Producer {

    public final int variant;

    public static final ResourceFactory nullValueFactory = new ResourceFactory(0);
    public static final ResourceFactory emptyValueFactory = new ResourceFactory(1);

    @Override
    public final Object invoke() {
        int switch_num = this.variant;

        // Variant 0 uses the no-argument constructor, and variant 1 passes an empty string. Only
        // these two variants produce a value.
        switch(switch_num) {
            case 0:
                return new TaskListRepository();
            case 1:
                return new TaskListRepository("");
            default:
                throw null;
        }
    }


    public ResourceFactory(int variant) {
        super(0);
        this.variant = variant;
    }

}
