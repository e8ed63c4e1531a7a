package app.geometry

import model.CharItem

object TextSplitter {
    // One item per character ('H' is flagged), followed by an "alpha" item.
    fun toCharItems(name: String): List<CharItem> {
        return name.map { char ->
            CharItem(char.toString(), char == 'H')
        } + CharItem("alpha", false)
    }

    /**
     * Same items as toItems, so no character is flagged, unlike toCharItems.
     */
    fun toCharList(name: String): List<CharItem> {
        return toItems(*name.map(Char::toString).toTypedArray())
    }

    fun toItems(vararg names: String): List<CharItem> {
        // "alpha" is always last, so an empty input still yields one item.
        return (names.toList() + "alpha").map { CharItem(it, false) }
    }
}
