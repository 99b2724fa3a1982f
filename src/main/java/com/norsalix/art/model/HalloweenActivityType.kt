package com.norsalix.art.model

/**
 * The parts of the Halloween event that HalloweenActivityInterval gives a time range each.
 */
enum class HalloweenActivityType {
    IAP, ColorTask, ColorJourney
}
