package com.ixvonix.lib

/**
 * A layout of the search list: its id, and how many header rows come before the tasks.
 */
class SearchType(val id: Int, val headerCount: Int)
