/*
 * Defines fixed Compose `Dp` dimensions as top-level read-only values for icons, buttons, margins,
 * covers, banners, player areas, avatars and other components. Each group shares a name prefix and
 * uses size suffixes from xs to xl and beyond. There are no functions or mutable state, so every
 * value is set once when the file's class is initialised and is the same wherever it is read.
 */
package com.fenrofen.ui.designtokens

import androidx.compose.ui.unit.dp

/**
 * Icon sizes run from 16 dp up to 112 dp.
 */
val size_icon_sm = 16.dp
val size_icon_md = 24.dp
val size_icon_lg = 32.dp
val size_icon_xl = 48.dp
val size_icon_xxl = 64.dp
val size_icon_xxxl = 112.dp

val size_onboarding_box_sm = 360.dp
val size_onboarding_box_md = 476.dp
val size_onboarding_box_lg = 564.dp
val size_onboarding_box_xl = 720.dp
val size_onboarding_box_xxl = 1200.dp
val size_onboarding_box_xxxl = 1280.dp

val size_playlist_box_lg = 864.dp

val size_home_item_song_md = 312.dp
val size_home_item_song_lg = 323.dp

val size_button_sm = 32.dp
val size_button_md = 40.dp
val size_button_lg = 48.dp
val size_button_xl = 416.dp
val size_button_xxl = 512.dp

val size_button_player_md = 40.dp
val size_button_player_lg = 64.dp

/**
 * The margin scale rises by 8 dp from 8 up to 48, apart from the 4 dp xxxs step, then jumps to 64,
 * 96, 128 and 208; margin_ml adds the 40 dp step between md at 32 and lg at 48.
 */
val margin_xxxs = 4.dp
val margin_xxs = 8.dp
val margin_xs = 16.dp
val margin_sm = 24.dp
val margin_md = 32.dp
val margin_ml = 40.dp
val margin_lg = 48.dp
val margin_xl = 64.dp
val margin_xxl = 96.dp
val margin_xxxl = 128.dp
val margin_xxxxl = 208.dp

val input_lg = 48.dp

val artist_xxxxs = 48.dp
val artist_xxxs = 64.dp
val artist_xxs = 84.dp
val artist_xs = 98.dp
val artist_sm = 144.dp
val artist_md = 172.dp
val artist_lg = 176.dp
val artist_xl = 224.dp

/**
 * The parentheses apply the unary minus of `Dp` to 24.dp, so the result stays a `Dp`; writing
 * -24.dp would give the same value through `Int.dp` on -24.
 */
val negative_sm = -(24.dp)
val negative_md = -(16.dp)

val banner_sm = 136.dp
val banner_lg = 288.dp
val banner_xl = 336.dp
val banner_xxl = 376.dp

val genre_cover_sm = 112.dp
val genre_cover_md = 120.dp
val genre_banner_sm = 128.dp
val genre_banner_md = 184.dp
val genre_banner_lg = 304.dp
val genre_banner_xl = 424.dp

val cover_xxxxxs = 36.dp
val cover_xxxxs = 40.dp
val cover_xxxs = 48.dp
val cover_xs = 96.dp
val cover_sm = 120.dp
val cover_md = 136.dp
val cover_lg = 156.dp
val cover_xl = 176.dp
val cover_xxl = 188.dp
val cover_xxxl = 208.dp

val events_sm = 96.dp
val events_md = 144.dp
val events_lg = 184.dp
val events_xl = 284.dp

val contents_sm = 136.dp
val contents_md = 192.dp
val contents_lg = 216.dp
val contents_xl = 304.dp

val card_media_md = 304.dp

val addons_sm = 96.dp
val addons_md = 144.dp

val playlist_xs = 60.dp
val playlist_sm = 112.dp
val playlist_md = 120.dp
val playlist_lg = 176.dp
val playlist_xl = 224.dp

val progress_sm = 4.dp

val background_md = 272.dp
val background_sm = 336.dp

val dot_sm = 4.dp

val buy_sm = 248.dp
val buy_md = 520.dp

val toggle_sm = 24.dp
val toggle_md = 48.dp

val nav_sm = 56.dp

val list_xs = 48.dp
val list_sm = 64.dp

val carousel_xs = 312.dp
val carousel_sm = 320.dp

val player_sm = 160.dp
val player_md = 184.dp
val player_lg = 200.dp
val player_xl = 224.dp
val player_xxl = 400.dp
val player_xxxl = 544.dp

val scroll_md = 8.dp

val contextual_md = 240.dp
val contextual_lg = 280.dp
val contextual_xl = 520.dp

val alert_md = 376.dp
val search_md = 440.dp
val genres_md = 80.dp
val genres_xs = 64.dp

val size_tablet_landscape_md = 648.dp

val input_md = 24.dp

/**
 * avatar_xl, artist_lg, cover_xl and playlist_lg all equal 176 dp, but they are separate values,
 * so changing one leaves the others unchanged.
 */
val avatar_sm = 32.dp
val avatar_md = 48.dp
val avatar_lg = 72.dp
val avatar_xl = 176.dp
