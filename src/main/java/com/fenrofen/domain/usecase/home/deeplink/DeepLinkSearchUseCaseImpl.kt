/*
 * Turns a search deep link's query into one navigation status. A null or blank query, or a query
 * that fails to decode, gives a not-found dialog status. Otherwise the URL-decoded text goes into
 * a Bundle under "searchTrack", and the flow emits a single NavigateTo to the search screen.
 * Decoding runs through getDecodeQuery, which wraps URLDecoder in suspendCoroutine so that a
 * failure reaches the try in handleDeepLink as an exception.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle
import com.fenrofen.domain.home.deeplink.DeepLinkSearchUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class DeepLinkSearchUseCaseImpl @Inject constructor(): DeepLinkSearchUseCase {

    override suspend fun handleDeepLink(query: String?): Flow<StatusDeeplink> = flow {
        if(query.isNullOrBlank()){
            emit(StatusDeeplink.ShowDialogNotFound("query is null or blank"))
            return@flow
        }

        // Any exception here ends the flow after one not-found status carrying its message,
        // including IllegalArgumentException from a malformed escape such as "%zz".
        val bundle = try {
            val decodedSearch = getDecodeQuery(query)
            Bundle().apply {
                putString("searchTrack", decodedSearch)
            }
        }catch (ex :Exception){
            emit(StatusDeeplink.ShowDialogNotFound(ex.message))
            return@flow
        }
        emit(StatusDeeplink.NavigateTo(RootNavigation.SEARCH, bundle))
    }

    override suspend fun getDecodeQuery(query: String): String = suspendCoroutine { continuation ->
        try {
            // Plus signs become spaces and percent escapes become characters, so "rock+%26+roll"
            // decodes to "rock & roll".
            val decoded = URLDecoder.decode(query, StandardCharsets.UTF_8.name())
            continuation.resume(decoded)
        } catch (ex: UnsupportedEncodingException) {
            continuation.resumeWithException(ex)
        }
    }

}
