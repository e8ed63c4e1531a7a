/*
 * A sealed list-row type that pairs either an ad or a media entry with a string id.
 */
package items

import app.media.state.ListEntry
import app.media.state.VoiceNoteData

sealed class Item(val id: String) {
    data class AdItem(val ad: Any) : Item(System.nanoTime().toString())
    /**
     * A voice note's id is its uri, or a nanoTime stamp when the uri is null; other entries use
     * toString.
     */
    data class AggregatedData(val data: ListEntry) :
        Item(
            when (data) {
                is VoiceNoteData -> data.uri?.toString() ?: System.nanoTime().toString()
                else -> data.toString()
            },
        )
}
