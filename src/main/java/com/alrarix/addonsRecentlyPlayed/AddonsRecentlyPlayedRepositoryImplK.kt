/*
 * Reads and writes recently played add-on entries through the DAO from AppDatabase. Each operation
 * is handed to BackgroundUtil.executeLongTaskInBackground, and results come back through the
 * interface's callbacks. Only getRecentlyPlayedById posts its callbacks through
 * BackgroundUtil.runOnUiThread; the others call back from inside the task. The item limit is read
 * once at construction from ApaManager metadata and then passed to every updateEntity call.
 */
package com.alrarix.addonsRecentlyPlayed

import android.content.Context
import com.alrarix.databasemanager.AppDatabase
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedDao
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity
import com.alrarix.managers.ApaManager
import com.alrarix.utils.BackgroundUtil

class AddonsRecentlyPlayedRepositoryImplK(context: Context) : AddonsRecentlyPlayedRepositoryK {
    private val recentlyPlayedDao: AddonsRecentlyPlayedDao =
        AppDatabase.getInstance(context).addonsRecentlyPlayedDao()
    /**
     * Holds 0 only until the init block at the bottom runs, which overwrites it with
     * getNumberElements().
     */
    private var recentItemsNumber: Int = 0



    /**
     * Checks each link of the ApaManager chain for null before reading elementsNumber, and falls
     * back to 25 if any link is null. For example, metadata present but recentlyListenedConfig
     * null gives 25.
     */
    private fun getNumberElements(): Int {
        return (if (ApaManager.getInstance() != null && ApaManager.getInstance().metadata != null && ApaManager.getInstance().metadata.recentlyListenedConfig != null) ApaManager.getInstance().metadata.recentlyListenedConfig.elementsNumber else 25)
    }

    /**
     * userId is not read. Control moves to a background task, then to the UI thread, and then back
     * to a background task inside getEntityInfoWithMetadataList.
     */
    override fun getAllRecentlyPlayed(
        userId: String?,
        addonId: String?,
        callback: AddonsRecentlyPlayedRepositoryK.AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>>
    ) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                BackgroundUtil.runOnUiThread {
                    getEntityInfoWithMetadataList(
                        addonId,
                        callback
                    )
                }
            }
        })
    }

    /**
     * Both callbacks run inside the task. An exception thrown by callback.onSuccess is caught as
     * well, so onError can follow onSuccess.
     */
    override fun getEntityInfoWithMetadataList(
        addonId: String?,
        callback: AddonsRecentlyPlayedRepositoryK.AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>>
    ) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                try {
                    val list = recentlyPlayedDao.getAllIncomplete(addonId)

                    callback.onSuccess(list)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }

    /**
     * The entity may be null, as the callback's type allows. Success and failure are both reposted
     * to the UI thread.
     */
    override fun getRecentlyPlayedById(
        contentId: String,
        callback: AddonsRecentlyPlayedRepositoryK.AddonsRecentlyPlayedCallback<AddonsRecentlyPlayedEntity?>
    ) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                try {
                    val entity = recentlyPlayedDao.getById(contentId)
                    BackgroundUtil.runOnUiThread(Runnable {
                        callback.onSuccess(
                            entity
                        )
                    })
                } catch (e: Exception) {
                    BackgroundUtil.runOnUiThread(Runnable { callback.onError(e) })
                }
            }
        })
    }

    override fun insertRecentlyPlayed(
        entity: AddonsRecentlyPlayedEntity?,
        callback: AddonsRecentlyPlayedRepositoryK.InsertAddonsRecentlyPlayedCallback
    ) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                try {
                    // A null entity throws here, and the catch block then reports it through
                    // onError instead of onSuccess.
                    recentlyPlayedDao.insert(entity!!)
                    callback.onSuccess()
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }

    /**
     * Passes the configured item limit to updateAndDeleteAddon. Nothing here catches a DAO
     * exception, so on failure onSuccess is not reached.
     */
    override fun updateEntity(
        entityInfo: AddonsRecentlyPlayedEntity,
        callback: AddonsRecentlyPlayedRepositoryK.SuccessAddonsRecentlyPlayedCallback<Void>
    ) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                recentlyPlayedDao.updateAndDeleteAddon(entityInfo, recentItemsNumber)
                callback.onSuccess()
            }
        })
    }

    /**
     * Gives no callback, so callers cannot tell when the delete has finished or whether it failed.
     */
    override fun deleteAllEntities() {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                recentlyPlayedDao.deleteAll()
            }
        })
    }

    /**
     * The id is passed to the DAO as given, including null.
     */
    override fun deleteEntityInfoById(id: String?) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                recentlyPlayedDao.delete(id)
            }
        })
    }

    //constructor
    init {
        // Runs after the property initializers above, so the DAO already exists and this value
        // replaces the 0.
        recentItemsNumber = getNumberElements()
    }
}
