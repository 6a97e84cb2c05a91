package solbevel.common.image

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment

/**
 * Headless child fragment that takes a photo with the camera or picks one from the gallery and hands
 * the image's file path to the callback. `crop` is accepted but not used (every caller passes false).
 */
class DealImg : Fragment() {

    companion object {
        private const val TAG = "DealImg"
        private const val REQ_CAMERA = 201
        private const val REQ_PICK = 202

        @JvmStatic
        fun getOne(fgt: Fragment): DealImg {
            val fm = fgt.childFragmentManager
            return fm.findFragmentByTag(TAG) as DealImg?
                ?: DealImg().also { fm.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }
        }

        /** The file path behind an image Uri: a file Uri's own path, or the media store's DATA column (null when none). */
        @JvmStatic
        fun pathOf(ctx: Context, uri: Uri): String? {
            if (uri.scheme == "file") return uri.path
            return ctx.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        }
    }

    private var callback: ((String) -> Unit)? = null
    private var photoUri: Uri? = null

    fun takePhoto(crop: Boolean, cb: (String) -> Unit) {
        callback = cb
        // The camera writes into a new MediaStore image; its file path is read back on return.
        photoUri = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), REQ_CAMERA)
    }

    fun pickPhoto(crop: Boolean, cb: (String) -> Unit) {
        callback = cb
        startActivityForResult(Intent(Intent.ACTION_PICK)
            .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQ_PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = if (requestCode == REQ_CAMERA) photoUri else data?.data
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQ_CAMERA) photoUri?.let { requireContext().contentResolver.delete(it, null, null) }
            return
        }
        uri?.let { pathOf(requireContext(), it) }?.let { callback?.invoke(it) }
    }
}
