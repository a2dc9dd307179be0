package com.draralor.imk.utils

import android.content.Context
import android.util.Base64
import com.alrarix.common.utils.GeneralLog
import com.jalterio.android.libimusicaplayer.DeviceIdentifier
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

object Encrypt {
    private const val claroKey = "YOUR_DES_KEY"
    private const val TRANSFORMATION_NAME = "DESede/ECB/PKCS5Padding"

    /**
     * Encrypts a given string message   using DES3.
     *
     * @param message : string message to encrypt.
     * @return encript message result or default text.
     */
    @JvmStatic
    fun encryptMessage(message: String?): String? {
        var encryptedMessage: String? = message
        try {
            val cipher = Cipher.getInstance(TRANSFORMATION_NAME)
            val secretKeySpec = generateKey()
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            val plainTextBytes: ByteArray = message!!.toByteArray(StandardCharsets.UTF_8)
            val buf: ByteArray = cipher.doFinal(plainTextBytes)
            val base64Bytes: ByteArray = Base64.encode(buf, Base64.URL_SAFE)
            encryptedMessage = String(base64Bytes, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            GeneralLog.e(e)
        }
        return encryptedMessage
    }

    /**
     * Decrypts a given string message using DES3.
     *
     * @param messageEncrypted : string message encrypted to decrypt.
     * @return decrypt message result or default text.
     */
    @JvmStatic
    fun decryptMessage(messageEncrypted: String?): String? {
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION_NAME)
            val secretKey = generateKey()

            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val plainText: ByteArray = cipher.doFinal(Base64.decode(messageEncrypted, Base64.URL_SAFE))
            String(plainText, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            GeneralLog.w("Error decrypting...")
            messageEncrypted
        }
    }

    private fun generateKey(): SecretKeySpec {
        val key = ByteArray(24)
        // DESede key is 24 bytes; the rest stays zero-padded
        for (i in 0 until minOf(claroKey.length, key.size)) {
            key[i] = claroKey[i].code.toByte()
        }
        return SecretKeySpec(key, "DESede")
    }

    @JvmStatic
    fun getCMDeviceId(context: Context): String? {
        return DeviceIdentifier.getDeviceId(context)
    }

    @JvmStatic
    fun getRandomUUID(): String {
        return DeviceIdentifier.getRandomUUID()
    }
}
