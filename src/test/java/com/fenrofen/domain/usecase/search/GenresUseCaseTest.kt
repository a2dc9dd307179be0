/*
 * Runs the search use case against real collaborators under Robolectric. An in-memory downloads
 * database gives the offline history, and the search-screen history object gives the online one.
 * Genres come from a loopback HTTP server that the request manager's CDN base points at. Shared
 * static and singleton state is set per test and restored after. The genre fetch runs on an IO
 * coroutine while genres() idles the main looper where the answer is delivered.
 */
package com.fenrofen.domain.usecase.search

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import com.alrarix.common.utils.ShadowFirebaseCrashlytics
import com.alrarix.databasemanager.downloads.AlbumEntity
import com.alrarix.databasemanager.downloads.DownloadsDatabase
import com.alrarix.databasemanager.downloads.SearchHistoryDownloads
import com.alrarix.databasemanager.downloads.TrackEntity
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.managers.ApaManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.Genre
import com.alrarix.models.SearchConfig
import com.alrarix.models.TrackVO
import com.alrarix.playermanager.db.dao.SearchHistoryDaoImp
import com.draralor.imk.application.MyApplication
import com.fenrofen.data.repository.genres.GenresRepositoryImpl
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Calendar
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The search screen's history: offline it is the downloads database's history resolved to the
 * downloaded items (in memory here), online the history the search screens keep; the genres come
 * from a local server (the CDN base URL points at it).
 */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowFirebaseCrashlytics::class])
class GenresUseCaseTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var db: DownloadsDatabase

    @Before
    fun setUp() {
        // the player's settings that the downloads interface reads come from the app context, and
        // the number of recent searches from the metadata's search config
        ReflectionHelpers.setStaticField(MyApplication::class.java, "ctx", context)
        // A default search config is placed on the shared metadata by reflection; tearDown drops
        // the manager singleton and with it this patch.
        ReflectionHelpers.setField(ApaManager.getInstance().metadata, "mSearchConfig", SearchConfig())
        db = Room.inMemoryDatabaseBuilder(context, DownloadsDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        ApaManager.mInstance = null
        ReflectionHelpers.setStaticField(MyApplication::class.java, "ctx", null)
        db.close()
    }

    @Test
    fun offlineTheHistoryIsTheSearchedDownloadsNewestFirstAndOnlineTheSearchScreensHistory() = runBlocking {
        db.albumDao.insert(AlbumEntity().apply { id = 7; name = "Disco" })
        db.trackDao.insert(TrackEntity().apply { id = 11; albumId = 7; name = "Uno" })
        // Dates are epoch milliseconds: album at 1000, track at 2000 and a missing album at 3000.
        // Newest first, with the missing one dropped, gives the track and then the album.
        db.searchDao.insert(history("7", "album", 1000))
        db.searchDao.insert(history("11", "tracks", 2000))
        // an album removed from the downloads since it was searched is left out
        db.searchDao.insert(history("8", "album", 3000))
        // clear() empties the history before one artist is added, so the online answer below is
        // exactly that artist.
        val online = SearchHistoryDaoImp(context).apply { clear(); add(ArtistVO("3", "Ana", "")) }
        val useCase = GenresUseCaseImpl(GenresRepositoryImpl(RequestMusicManager.getInstance()),
            DbInterfaceImpl(context, db, false), online)

        // withTimeout turns a hang into a failure after 10 s.
        val offline = withTimeout(10_000) { useCase.getSearchHistory(isOffline = true) }!!

        assertEquals(2, offline.size)
        // The track comes first and carries the name of album 7.
        assertEquals("Disco", (offline[0] as TrackVO).albumName)
        assertEquals("7", (offline[1] as AlbumVO).albumId)
        assertEquals("Ana", (useCase.getSearchHistory(isOffline = false)!!.single() as ArtistVO).name)
    }

    @Test
    fun theGenresComeFromTheServerWithoutTheGeneralOneAndAFailedRequestGivesNone() {
        // The handler answers 200 to the first request and 500 to the second, each with the same
        // body.
        val answers = ArrayDeque(listOf(200, 500))
        // Port 0 lets the system choose a free port, read back below for the base URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/top/listGenres/") { exchange ->
            val body = "[{\"genreName\":\"Rock\",\"genreAlias\":\"rock\"},{\"genreName\":\"Todo\",\"genreAlias\":\"general\"}]".toByteArray()
            exchange.sendResponseHeaders(answers.removeFirst(), body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Points the CDN base at the local server; resetEndPoints in finally puts it back even
        // when an assertion fails.
        ReflectionHelpers.setStaticField(RequestMusicManager::class.java, "cdnEndPoint", "http://127.0.0.1:${server.address.port}/")
        val useCase = GenresUseCaseImpl(GenresRepositoryImpl(RequestMusicManager.getInstance()),
            DbInterfaceImpl(context, db, false), SearchHistoryDaoImp(context))
        try {
            // The 200 answer lists rock and general; filtering drops the general alias, leaving
            // only rock.
            val genres = useCase.filterGenres(genres(useCase)!!)
            assertEquals(listOf("rock"), genres.map { it.genreAlias })
            // The 500 answer is expected to give an empty list, not null.
            assertEquals(emptyList<Genre>(), genres(useCase))
        } finally {
            server.stop(0)
            RequestMusicManager.resetEndPoints()
        }
    }

    /** The use case's genres, while the main looper (where Volley delivers) runs, at most 10 s. */
    private fun genres(useCase: GenresUseCaseImpl): List<Genre>? {
        // Started on IO so this thread can keep idling the main looper while the call waits.
        val answer = GlobalScope.async(Dispatchers.IO) { useCase.getGenres() }
        val end = System.currentTimeMillis() + 10_000
        while (!answer.isCompleted && System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper, then waits 10 ms before checking again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // getCompleted throws if the 10 s ran out with the call still pending, which fails the
        // test.
        return answer.getCompleted()
    }

    private fun history(id: String, entityId: String, time: Long) = SearchHistoryDownloads().apply {
        this.id = id
        this.entityId = entityId
        // date is a Calendar set to the given epoch millisecond.
        date = Calendar.getInstance().apply { timeInMillis = time }
    }
}
