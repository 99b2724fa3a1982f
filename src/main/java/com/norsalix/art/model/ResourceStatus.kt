package com.norsalix.art.model

/**
 * Where a task's content files are: not fetched, being downloaded, downloaded as a zip, or unzipped
 * and ready. The name is what resource_status.status stores.
 */
enum class ResourceStatus {
    None, Downloading, Downloaded, Ready
}
