/*
 * Provides shared helpers for persisting a device ID. An installation file holds a random UUID
 * that is read back as text, and the ID can be saved through GenericDisk into the preferences
 * store named by PREFERENCES_NAME.
 */
package com.jalterio.android.libimusicaplayer

import android.content.Context

import com.draralor.imk.disk.AbstractsDisk
import com.draralor.imk.disk.GenericDisk

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.UUID

abstract class AbstractDeviceIdentifier {
    val PREFERENCES_NAME = "ideasmusik"

    @Throws(IOException::class)
    fun readInstallationFile(installation: File): String? {
        val f = RandomAccessFile(installation, "r")
        val bytes = ByteArray(f.length().toInt())
        f.readFully(bytes)
        f.close()
        return String(bytes)
    }

    open fun saveDeviceId(context: Context, key: String, id: String?) {
        val disk: AbstractsDisk = GenericDisk(PREFERENCES_NAME)
        // The ID must be non-null, because !! throws NullPointerException otherwise.
        disk.setValueDataStorage(context, key, id!!)
    }

    @Throws(IOException::class)
    open fun writeInstallationFile(installation: File) {
        // FileOutputStream truncates any existing file, so calling this replaces a stored ID.
        val out = FileOutputStream(installation)
        val uuid = getRandomUUID()
        out.write(uuid.toByteArray())
        out.close()
    }

    open fun getRandomUUID(): String = UUID.randomUUID().toString()
}
