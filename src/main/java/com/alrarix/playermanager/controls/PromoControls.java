package com.alrarix.playermanager.controls;

/**
 * Controls for tracks.
 */
class PromoControls extends GeneralControls {

}
