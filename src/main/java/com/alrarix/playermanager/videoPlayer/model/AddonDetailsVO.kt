/*
 * Describes one content item's detail payload, mapped from JSON by Gson and passed between Android
 * components as a Parcelable. Each `@SerializedName` ties a Kotlin property to a JSON key, so a
 * property can be renamed in Kotlin without changing the wire format. The tree runs from the item
 * through `extendedcommon` into keywords, genres, roles, format and media, with per-language
 * playback options at the deepest level. Every nested type is also `@Parcelize`, because a parcel
 * of the root must write each child object as a Parcelable too.
 */
package com.alrarix.playermanager.videoPlayer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Root of the tree. Its fields are plain values apart from `extendedcommon` and `ranking`. Only
 * `shortDescription`, `imageExternal` and `date` are typed nullable with a null default, so a
 * caller building it in Kotlin must supply every other field.
 */
@Parcelize
data class AddonDetailsVO(
    @SerializedName("position") val position: Long,
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("large_description") val largeDescription: String,
    @SerializedName("short_description") val shortDescription: String? = null,
    @SerializedName("duration") val duration: String,
    @SerializedName("image_large_alt") val imageLargeAlt: String,
    @SerializedName("image_medium_alt") val imageMediumAlt: String,
    @SerializedName("image_small_alt") val imageSmallAlt: String,
    @SerializedName("image_large") val imageLarge: String,
    @SerializedName("image_medium") val imageMedium: String,
    @SerializedName("image_small") val imageSmall: String,
    @SerializedName("image_still") val imageStill: String,
    @SerializedName("image_background") val imageBackground: String,
    @SerializedName("image_base_horizontal") val imageBaseHorizontal: String,
    @SerializedName("image_base_vertical") val imageBaseVertical: String,
    @SerializedName("image_base_square") val imageBaseSquare: String,
    @SerializedName("image_clean_horizontal") val imageCleanHorizontal: String,
    @SerializedName("image_clean_vertical") val imageCleanVertical: String,
    @SerializedName("image_clean_square") val imageCleanSquare: String,
    @SerializedName("image_sprites") val imageSprites: String,
    @SerializedName("image_frames") val imageFrames: String,
    @SerializedName("image_external") val imageExternal: String? = null,
    @SerializedName("image_trickplay") val imageTrickplay: String,
    @SerializedName("date") val date: String? = null,
    @SerializedName("media_type") val mediaType: String,
    @SerializedName("title_uri") val titleURI: String,
    @SerializedName("extendedcommon") val extendedcommon: Extendedcommon,
    @SerializedName("ranking") val ranking: Ranking
) : Parcelable {
    // Groups the descriptive sub-objects. Only `genres` is nullable, so code reading it must
    // handle its absence, while `keywords`, `roles`, `format` and `media` are typed non-null.
    @Parcelize
    data class Extendedcommon(
        @SerializedName("keywords") val keywords: Keywords,
        @SerializedName("genres") val genres: Genres?,
        @SerializedName("roles") val roles: Roles,
        @SerializedName("format") val format: Format,
        @SerializedName("media") val media: Media
    ) : Parcelable {
        /**
         * Wraps the keyword array under a `keyword` key rather than holding the strings directly,
         * which matches the nesting of the JSON.
         */
        @Parcelize
        data class Keywords(
            @SerializedName("keyword") val keyword: List<String>
        ) : Parcelable


        /**
         * The list is not checked or deduplicated, so an empty or repeated genre is kept exactly
         * as received.
         */
        @Parcelize
        data class Genres(
            @SerializedName("genre") val genre: List<Genre>
        ) : Parcelable


        /**
         * Reuses `Genre` as its element type, so each role carries an id, name and description
         * plus the optional `talents` list of the people in that role.
         */
        @Parcelize
        data class Roles(
            @SerializedName("role") val role: List<Genre>
        ) : Parcelable


        /**
         * Shared by genres and roles. `talents` defaults to null, so a genre entry without people
         * parses into the same type as a role entry with them.
         */
        @Parcelize
        data class Genre(
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String,
            @SerializedName("desc") val desc: String,
            @SerializedName("talents") val talents: Talents? = null
        ) : Parcelable {
            /**
             * Same wrapper pattern as `Keywords`, with the array under a singular `talent` key.
             */
            @Parcelize
            data class Talents(
                @SerializedName("talent") val talent: List<Talent>
            ) : Parcelable {
                /**
                 * Name, surname and full name are separate fields and none is built from the
                 * others, so all three are stored exactly as received.
                 */
                @Parcelize
                data class Talent(
                    @SerializedName("id") val id: String,
                    @SerializedName("name") val name: String,
                    @SerializedName("surname") val surname: String,
                    @SerializedName("fullname") val fullname: String
                ) : Parcelable
            }
        }


        /**
         * All five fields are strings and none are parsed here, so any check on `sellType` or
         * `est` has to compare the raw text.
         */
        @Parcelize
        data class Format(
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String,
            @SerializedName("types") val types: String,
            @SerializedName("sell_type") val sellType: String,
            @SerializedName("est") val est: String
        ) : Parcelable


        /**
         * Every property has a default, so Kotlin also gives this class a no-argument constructor
         * and `Media()` yields an instance whose fields are all null. Flags such as `islive`,
         * `haspreview` and `timeshift` stay strings rather than booleans, and times and years are
         * left unparsed.
         */
        @Parcelize
        data class Media(
            @SerializedName("originaltitle") val originaltitle: String? = null,
            @SerializedName("descriptionExtended") val descriptionExtended: String? = null,
            @SerializedName("publishyear") val publishyear: String? = null,
            @SerializedName("boxoffice") val boxoffice: String? = null,
            @SerializedName("rating") val rating: Rating? = null,
            @SerializedName("duration") val duration: String? = null,
            @SerializedName("haspreview") val haspreview: String? = null,
            @SerializedName("countryoforigin") val countryoforigin: Countryoforigin? = null,
            @SerializedName("profile") val profile: Profile? = null,
            @SerializedName("islive") val islive: String? = null,
            @SerializedName("livetype") val livetype: String? = null,
            @SerializedName("liveref") val liveref: String? = null,
            @SerializedName("timeshift") val timeshift: String? = null,
            @SerializedName("encoder_tecnology") val encoderTecnology: EncoderTecnology? = null,
            @SerializedName("recorder_technology") val recorderTechnology: RecorderTecnology? = null,
            @SerializedName("resource_name") val resourceName: String? = null,
            @SerializedName("rollingcreditstime") val rollingcreditstime: String? = null,
            @SerializedName("rollingcreditstimedb") val rollingcreditstimedb: String? = null,
            @SerializedName("proveedor") val proveedor: Proveedor? = null,
            @SerializedName("rights") val rights: Rights? = null,
            @SerializedName("channel_number") val channelNumber: String? = null,
            @SerializedName("language") val language: Language? = null
        ) : Parcelable {
            // Holds an id, a code and a description as three separate strings, all non-null.
            @Parcelize
            data class Rating(
                @SerializedName("id") val id: String,
                @SerializedName("code") val code: String,
                @SerializedName("desc") val desc: String
            ) : Parcelable


            // Holds a country code with its description.
            @Parcelize
            data class Countryoforigin(
                @SerializedName("code") val code: String,
                @SerializedName("desc") val desc: String
            ) : Parcelable


            // Bundles the audio, video and screen format strings with the nested `hd` object.
            @Parcelize
            data class Profile(
                @SerializedName("audiotype") val audiotype: String,
                @SerializedName("videotype") val videotype: String,
                @SerializedName("screenformat") val screenformat: String,
                @SerializedName("hd") val hd: HD
            ) : Parcelable {
                /**
                 * `enabled` is text, not a Boolean, so callers decide which values count as
                 * enabled.
                 */
                @Parcelize
                data class HD(
                    @SerializedName("enabled") val enabled: String
                ) : Parcelable
            }

            // Both fields default to null, so a no-argument constructor is also available here.
            @Parcelize
            data class EncoderTecnology(
                @SerializedName("id") val id: String? = null,
                @SerializedName("desc") val desc: String? = null
            ) : Parcelable


            // Has the same shape as `EncoderTecnology` but is a separate type, bound to the
            // `recorder_technology` key of `Media`.
            @Parcelize
            data class RecorderTecnology(
                @SerializedName("id") val id: String? = null,
                @SerializedName("desc") val desc: String? = null
            ) : Parcelable

            // Holds the id, code (`codigo`) and name (`nombre`) strings for the `proveedor` entry.
            @Parcelize
            data class Proveedor(
                @SerializedName("id") val id: String,
                @SerializedName("codigo") val codigo: String,
                @SerializedName("nombre") val nombre: String
            ) : Parcelable

            // The start and end dates are stored as raw strings, and nothing here compares them or
            // checks their order.
            @Parcelize
            data class Rights(
                @SerializedName("start_date") val startDate: String,
                @SerializedName("end_date") val endDate: String
            ) : Parcelable

            // `original` and `options` are nested objects, while `dubbed` and `subbed` are plain
            // strings left unparsed.
            @Parcelize
            data class Language(
                @SerializedName("original") val original: Original,
                @SerializedName("dubbed") val dubbed: String,
                @SerializedName("subbed") val subbed: String,
                @SerializedName("options") val options: Options
            ) : Parcelable {
                /**
                 * Both fields default to null, so an empty original-language entry still builds.
                 */
                @Parcelize
                data class Original(
                    @SerializedName("id") val id: String? = null,
                    @SerializedName("desc") val desc: String? = null
                ) : Parcelable

                /**
                 * `count` is stored as sent, not derived from `option.size`, so code that needs
                 * the real number of entries should read the list.
                 */
                @Parcelize
                data class Options(
                    @SerializedName("option") val option: List<Option>,
                    @SerializedName("count") val count: Long
                ) : Parcelable {
                    /**
                     * Describes one selectable playback variant. Every field is nullable with a
                     * null default, so a sparse entry still builds. The intro and credits times
                     * are kept as strings, and `encodes` and `fastPlay` are optional string lists
                     * that stay null when not set, not empty.
                     */
                    @Parcelize
                    data class Option(
                        @SerializedName("group_id") val groupID: String? = null,
                        @SerializedName("content_id") val contentID: String? = null,
                        @SerializedName("current_content") val currentContent: String? = null,
                        @SerializedName("option_id") val optionID: String? = null,
                        @SerializedName("audio") val audio: String? = null,
                        @SerializedName("subtitle") val c: String? = null,
                        @SerializedName("option_name") val optionName: String? = null,
                        @SerializedName("id") val id: String? = null,
                        @SerializedName("desc") val desc: String? = null,
                        @SerializedName("label_short") val labelShort: String? = null,
                        @SerializedName("label_large") val labelLarge: String? = null,
                        @SerializedName("intro_start_time") val introStartTime: String? = null,
                        @SerializedName("intro_finish_time") val introFinishTime: String? = null,
                        @SerializedName("credits_start_time") val creditsStartTime: String? = null,
                        @SerializedName("encodes") val encodes: List<String>? = null,
                        @SerializedName("fast_play") val fastPlay: List<String>? = null
                    ) : Parcelable
                }
            }
        }
    }

    // The vote and view counts are Long and the average is a Float. The average is taken as sent
    // and is not computed from `votesCount`, so the two fields are not checked against each other.
    @Parcelize
    data class Ranking(
        @SerializedName("views_count") val viewsCount: Long,
        @SerializedName("votes_count") val votesCount: Long,
        @SerializedName("average_votes") val averageVotes: Float
    ) : Parcelable
}
