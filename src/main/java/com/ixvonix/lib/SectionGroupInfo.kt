package com.ixvonix.lib

/**
 * One chip of the colour palette: the group's number, its colour, and the position of the group
 * in the palette. A data class, because the palette list diffs its contents with equals.
 */
data class SectionGroupInfo(
    @JvmField val groupId: Int,
    @JvmField val color: Int,
    @JvmField val sectionIndex: Int
)
