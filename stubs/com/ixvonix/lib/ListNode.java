// Stands in for kotlinx.coroutines' LockFreeLinkedListNode under a renamed name, as a plain
// doubly linked node: remove() unlinks it from its list.
package com.ixvonix.lib;

public class ListNode {
    public ListNode next = this;
    public ListNode prev = this;

    public boolean isRemovable() {
        return true;
    }

    public boolean remove() {
        if (next == this) {
            return false;
        }
        prev.next = next;
        next.prev = prev;
        next = this;
        prev = this;
        return true;
    }
}
