/*
 * Checks that VoiceNotesPermissionHelper.createTreeIntent builds an ACTION_OPEN_DOCUMENT_TREE
 * picker that opens at LEGACY_DOCUMENT_URI and asks for a persistable grant. It also checks that
 * VoiceNotesFolderAccess.requestAccess persists the grant for the chosen tree and then calls back.
 */
package app.voicenotes.storage

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import android.content.Intent
import android.provider.DocumentsContract
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VoiceNotesFolderAccessTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun pickerOpensAtTheVoiceNotesFolderAndTheGrantIsKept() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val folder = VoiceNotesPermissionHelper.LEGACY_DOCUMENT_URI

        val picker = VoiceNotesPermissionHelper.createTreeIntent(folder)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.action)
        assertEquals(folder, picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI))
        // Without the persistable flag on the picker, the grant for the chosen tree could not be
        // persisted afterwards.
        assertTrue(picker.flags and Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION != 0)

        // The picker answers with the tree the user chose; its grant is persisted, then the
        // callback runs.
        var done = false
        // done is checked right after the call with no waiting, so the callback must run before
        // requestAccess returns.
        VoiceNotesFolderAccess(context).requestAccess(VoiceNotesPermissionHelper.LEGACY_TREE_URI) { done = true }
        assertTrue(done)
        // Exactly one persisted permission must exist, and it is for the tree URI, not the
        // document URI the picker opened at.
        assertEquals(
            listOf(VoiceNotesPermissionHelper.LEGACY_TREE_URI),
            context.contentResolver.persistedUriPermissions.map { it.uri }
        )
    }
}
