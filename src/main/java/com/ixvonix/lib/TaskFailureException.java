/*
 * A checked exception type with no message or state of its own.
 */
package com.ixvonix.lib;

public final class TaskFailureException extends Exception {
}
