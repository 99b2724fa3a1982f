// Stand-in for the Firebase task coordinator that TaskContinuation is made with (not served).
package com.ixvonix.lib;

public class TaskCoordinator {
}
