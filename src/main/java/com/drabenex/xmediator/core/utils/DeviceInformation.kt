/*
 * Derives a device identifier by MD5-hashing the Android ID into uppercase hex.
 */
package com.drabenex.xmediator.core.utils

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DeviceInformation constructor(
    private val context: Context
) {

    /**
     * Returns an empty string when the Android ID is null or empty, or when MD5 is unavailable.
     */
    fun getDeviceId(): String  {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        var md5 = ""
        if (!TextUtils.isEmpty(androidId)) {
            try {
                val digest = MessageDigest.getInstance("MD5")
                digest.update(androidId.toByteArray())
                val messageDigest = digest.digest()
                val hexString = StringBuilder()
                for (aMessageDigest in messageDigest) {
                    // Masking with 0xFF turns signed bytes into 0–255, and the zero pad keeps two
                    // digits per byte. For example, byte -1 gives "ff" and 10 gives "0a", so the
                    // digest becomes 32 characters.
                    var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                    while (h.length < 2) h = "0$h"
                    hexString.append(h)
                }
                md5 = hexString.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return md5.uppercase()
        }
        return md5
    }

}
