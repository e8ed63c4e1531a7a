package app.voicenotes.storage;

import java.io.File;

public final class VoiceNoteFolders {
    public static final VoiceNoteFolders INSTANCE = new VoiceNoteFolders();

    // Voice notes folder below Android/media
    public static boolean hasNewVoiceNotesFolder() {
        // File.exists() returns false for a missing path, so an absent folder yields false.
        return new File("/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes").exists();
    }

    // Voice notes folder in the root of the shared storage
    public static boolean hasLegacyVoiceNotesFolder() {
        // Same check as above, against the folder at the root of shared storage.
        return new File("/storage/emulated/0/WhatsApp/Media/WhatsApp Voice Notes").exists();
    }
}
