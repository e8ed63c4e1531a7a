package io

/** The mark at the end of a main-settings row: a red dot (needs attention) or a check mark. */
enum class ItemBadge { RedDot, CheckMark }
