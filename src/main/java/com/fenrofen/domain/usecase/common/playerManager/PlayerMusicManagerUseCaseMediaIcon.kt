/*
 * Declares the player screen's button and pager actions. onClickNext and onPageSelected suspend,
 * return an ErrorPlayerInteraction and are declared to throw PlayerUIException; onPageSelected can
 * also throw ResetPagerException.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.PlayerUIException
import com.fenrofen.entity.player.ResetPagerException

interface PlayerMusicManagerUseCaseMediaIcon {
  fun onClickFavorite()

  fun onClickShuffle()

  fun onClickPrevious()

  @Throws(PlayerUIException::class)
  suspend fun onClickNext(): ErrorPlayerInteraction

  fun onClickRepeat()

  fun onClickPreviousInterval()

  fun onClickNextInterval()

  fun onClickPlayPause()

  @Throws(PlayerUIException::class, ResetPagerException::class)
  suspend fun onPageSelected(page: Int): ErrorPlayerInteraction
}
