package com.fenrofen.domain.genres

import com.alrarix.models.PlaylistVO

/**
 * Interface que define el contrato de operaciones a realizar con el repositorio de playlist top
 *
 */
interface TopPlaylistRepository {
    /**
     * Obtiene la información de la playlist top de la api
     * @return Lista de playlist recibida del repositorio
     *
     */
    suspend fun getPlaylist(start: Int, limit: Int, genre: String): List<PlaylistVO>
}
