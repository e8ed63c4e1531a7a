/*
 * Patch loading for Div views is not supported here. Every call throws an AssertionError telling
 * the caller to supply a DivDownloader in the DivConfiguration.
 */
package app.div;

import com.yandex.div.core.downloader.DivDownloader;
import com.yandex.div.core.downloader.DivPatchDownloadCallback;
import com.yandex.div.core.images.LoadReference;
import com.yandex.div.core.view2.Div2View;

import org.jetbrains.annotations.NotNull;

public abstract class DivPatchStub {
   static {
      // Reading this field triggers DivDownloader's class initialization when this class
      // initializes. The value itself is not used.
      DivDownloader downloader = DivDownloader.STUB;
   }

   @NotNull
   public static LoadReference loadPatch(@NotNull Div2View view, @NotNull String patchId, @NotNull DivPatchDownloadCallback callback) {
      throw new AssertionError("To load patch you must provide implementation of DivDownloader to your DivConfiguration. ");
   }
}
