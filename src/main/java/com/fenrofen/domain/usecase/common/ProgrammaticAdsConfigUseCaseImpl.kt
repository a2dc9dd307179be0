package com.fenrofen.domain.usecase.common

import com.alrarix.models.ProgrammaticAdsConfig
import com.fenrofen.data.ApaMetaDataRepository
import com.draralor.imk.model.MySubscription

import javax.inject.Inject

/**
 * Implementación del caso de uso para la configuración de anuncios programáticos.
 *
 * Esta clase proporciona métodos para obtener configuraciones de anuncios programáticos
 * de acuerdo con la suscripción del usuario. La configuración se obtiene de los metadatos
 * del repositorio de metadatos APA.
 *
 * @param apaMetaDataRepository Repositorio de metadatos APA
 * @property apaMetaDataRepository Repositorio de metadatos APA
 * @property mySubscription Suscripción del usuario
 */
class ProgrammaticAdsConfigUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val mySubscription: MySubscription,
) : ProgrammaticAdsConfigUseCase {

    /**
     * Obtiene la configuración de anuncios programáticos.
     *
     * @return la configuración de anuncios programáticos
     */
    private fun getAdConfigBySubscription(): ProgrammaticAdsConfig.AdConfig? {
        // Metadata and subscription are read again on every lookup rather than stored, so a
        // subscription change is reflected by the next call.
        val programmaticAdsConfig = apaMetaDataRepository.metadata.programmaticAdsConfig
        // With no ads config in the metadata a default AdConfig is returned instead of null, so
        // lookups run against its defaults rather than short-circuiting to false or an empty
        // string.
        return if (programmaticAdsConfig != null) {
            // Preview subscriptions use the free block and all others the unlimited block. A null
            // block here is the only way this returns null, which makes callers answer false or an
            // empty string.
            if (mySubscription.isPreview) programmaticAdsConfig.free else programmaticAdsConfig.unlimited
        } else ProgrammaticAdsConfig.AdConfig()
    }

    /**
     * Verifica si un ID de unidad de anuncio está en la configuración.
     *
     * @param adUnitId el id de unidad de anuncio a verificar
     * @return verdadero si la configuración contiene la unidad de anuncio, falso de lo contrario
     */
    override fun containsAdUnitId(adUnitId: String) =
        getAdConfigBySubscription()?.containsAdUnitId(adUnitId) ?: false

    /**
     * Encuentra el ID de unidad de anuncio dado un nombre de pantalla.
     *
     * @param screenName el nombre de pantalla a buscar
     * @return el ID de la unidad de anuncio si se encontró, de lo contrario vacío
     */
    override fun findAdUnitIdByScreenName(screenName: String) =
        getAdConfigBySubscription()?.findAdUnitIdByScreenName(screenName).orEmpty()

    /**
     * Encuentra el ID de unidad de anuncio dado un nombre de país.
     *
     * @param countryName el nombre del país a buscar
     * @return el ID de la unidad de anuncio si se encontró, de lo contrario vacío
     */
    override fun findAdUnitIdByCountry(countryName: String) =
        getAdConfigBySubscription()?.findAdUnitIdByCountry(countryName).orEmpty()

    /**
     * Encuentra el ID de unidad de anuncio dado un nombre de género.
     *
     * @param genreName el nombre del género a buscar
     * @return el ID de la unidad de anuncio si se encontró, de lo contrario vacío
     */
    override fun findAdUnitIdByGenre(genreName: String) =
        getAdConfigBySubscription()?.findAdUnitIdByGenre(genreName).orEmpty()

    /**
     * Encuentra el ID de unidad de anuncio dado una clave de género.
     *
     * @param key el nombre de la clave del género a buscar
     * @return el ID de la unidad de anuncio si se encontró, de lo contrario vacío
     */
    override fun findAdUnitIdByGenreKey(key: String) =
        getAdConfigBySubscription()?.findAdUnitIdByGenreKey(key).orEmpty()
}
