package com.norsalix.art.model

/**
 * Painting progress of a task. The name is what execute_state.status stores, and it is read back
 * with valueOf, so the names must not change.
 */
enum class ExecuteStatus {
    None, Processing, Done
}
