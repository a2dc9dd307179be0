package com.alrarix.playermanager.offline

import android.content.Context
import android.net.Uri
import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.playermanager.listeners.DrmCallback
import com.alrarix.playermanager.utils.ConfigPlayer
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.source.dash.DashUtil
import java.util.concurrent.TimeUnit

/**
 * Downloads the offline Widevine licence of a DASH track: it reads the manifest at the track's URI,
 * takes the DRM init data of its first period and asks the licence server (through DrmCallback)
 * for a licence kept offline. The key set id goes to onLicenceAlreadyDownloaded; any failure goes
 * to onLicenceError. Both run on the download executor.
 */
class LicenseDownloader(private val context: Context, private val configPlayer: ConfigPlayer) {

    fun downloadOfflineLicense(
        id: String,
        uri: Uri,
        onLicenceAlreadyDownloaded: GenericCallback<ByteArray?>,
        onLicenceError: ErrorCallback
    ) {
        DownloadManagerUtil.getExecutor().execute {
            try {
                val httpDataSourceFactory = DataSourceUtil.buildHttpDataSourceFactory(context)
                val dataSource = httpDataSourceFactory.createDataSource()
                val manifest = DashUtil.loadManifest(dataSource, uri)
                val format = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0))
                    ?: throw IllegalStateException("No DRM init data for $id")
                val drmSessionManager = DefaultDrmSessionManager.Builder()
                    .build(DrmCallback(httpDataSourceFactory, configPlayer, id, true))
                val helper = OfflineLicenseHelper(drmSessionManager, DrmSessionEventListener.EventDispatcher())
                val keys = try {
                    helper.downloadLicense(format)
                } finally {
                    helper.release()
                }
                GeneralLog.d(TAG, "Licence downloaded for $id")
                onLicenceAlreadyDownloaded.onSuccess(keys)
            } catch (e: Exception) {
                onLicenceError.onError(e)
            }
        }
    }

    /**
     * When the offline licence [keys] of track [id] stops being valid, in milliseconds since the
     * epoch: now plus the licence time the DRM reports left. A licence the DRM can't read counts as
     * expiring now, so it is renewed like an expired one.
     */
    fun getLicenseExpirationTimestamp(id: Int, keys: ByteArray): Long {
        val now = System.currentTimeMillis()
        val drmSessionManager = DefaultDrmSessionManager.Builder()
            .build(DrmCallback(DataSourceUtil.buildHttpDataSourceFactory(context), configPlayer, id.toString(), true))
        val helper = OfflineLicenseHelper(drmSessionManager, DrmSessionEventListener.EventDispatcher())
        return try {
            now + TimeUnit.SECONDS.toMillis(helper.getLicenseDurationRemainingSec(keys).first)
        } catch (e: Exception) {
            GeneralLog.e(TAG, e)
            now
        } finally {
            helper.release()
        }
    }

    fun isExpired(expirationTimestamp: Long): Boolean = expirationTimestamp <= System.currentTimeMillis()

    private companion object {
        const val TAG = "LicenseDownloader"
    }
}
