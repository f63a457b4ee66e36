package app.auth

import android.content.Context
import app.prefs.PrefsStore
import com.google.gson.Gson
import mok.android.model.IntroBannerModel
import java.io.File
import java.io.InputStream

class IntroBannerRepository(context: Context) {

    val contextWrapper = ContextHolder2(context)
    val prefs: PrefsStore

    /**
     * Only the first repository creates the shared PrefsStore; later instances reuse it.
     */
    init {
        if (PrefsStore.instance == null) {
            PrefsStore.instance = PrefsStore(context)
        }
        prefs = PrefsStore.instance!!

        val json = prefs.prefs.getString("intro_banner_info", "") ?: ""
        if (Gson().fromJson(json, IntroBannerModel::class.java) == null) {
            IntroBannerModel()
        }
    }

    val bannerKey = "introBanner"

    fun saveBannerImage(inputStream: InputStream, extension: String?) {

        val wrapper = contextWrapper
        val store = prefs

        // A null extension gives an empty name, so the method returns before touching the stream
        // or the stored name.
        val fileName = if (extension != null) "$bannerKey.$extension" else ""

        if (fileName.isEmpty()) return

        val tempFile = File(wrapper.context.filesDir, "$fileName.tmp")

        // Both streams are closed even if the copy throws.
        inputStream.use { input ->
            tempFile.outputStream().use { output ->
                input.copyTo(output)
            }
        }

        if (!tempFile.renameTo(File(wrapper.context.filesDir, fileName))) return

        try {

            // The previous banner file is deleted once the new one is in place, and any failure here
            // is swallowed so the new banner is still saved.
            val existing = store.prefs.getString("bannerFileName", "") ?: ""

            if (existing.isNotEmpty() && existing != fileName) {

                File(
                    wrapper.context.filesDir,
                    existing
                ).delete()
            }

        } catch (e: Exception) {
            e.toString()
        }

        // The name is stored after the bytes are written.
        store.putString("bannerFileName", fileName)
    }
}
