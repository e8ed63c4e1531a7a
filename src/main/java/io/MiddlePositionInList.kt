package io

/** Where a settings row stands in its group, which decides its rounded corners. */
enum class MiddlePositionInList { Top, Normal, Bottom }
