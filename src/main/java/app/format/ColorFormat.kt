package app.format

/** Colour texts for people to read. */
object ColorFormat {
    /** "#RRGGBB" of an ARGB colour; alpha is left out, e.g. 0xFFFF8000.toInt() gives "#FF8000". */
    fun toHex(argb: Int): String = "#%06X".format(argb and 0xFFFFFF)
}
