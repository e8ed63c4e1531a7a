/*
 * Lists the files in the status directory and turns each one into a SavedStatusModel with its
 * type, size, time, uris and duration. The result is an empty list when no directory is found or
 * the directory cannot be listed.
 */
package app.media3

import android.content.Context
import android.net.Uri

import java.io.File

import statuses.data.MediaType
import statuses.data.SavedStatusModel

import app.files.getMimeType
import app.util.FileUtils

class LocalMediaLister(private val context: Context) {

    fun listMediaFiles(): List<SavedStatusModel> {
        return getMediaDirectory()?.let { directory ->
            directory.listFiles()?.map { file ->
                val uri = Uri.fromFile(file)
                // Only "image/jpeg" counts as an image. Any other or unknown mime type is treated
                // as a video and gets a duration lookup.
                val mediaType = if (getMimeType(file) == "image/jpeg") MediaType.Images else MediaType.Videos
                val durationMs: Long = when (mediaType) {
                    MediaType.Images -> 0
                    MediaType.Videos -> FileUtils.getFileDurationMs(file, context)
                }
                // Passes the file uri both as a plain string and as a Uri.encode'd copy.
                SavedStatusModel(
                    file.name,
                    file.lastModified(),
                    file.length(),
                    mediaType,
                    uri.toString(),
                    Uri.encode(uri.toString()),
                    durationMs
                )
            }
        }.orEmpty()
    }

    /**
     * A null from StatusDirectoryFinder passes through, and listMediaFiles turns it into an empty
     * list.
     */
    fun getMediaDirectory(): File? {
        return StatusDirectoryFinder.findStatusesDir(context)
    }

}
