package com.alrarix.playermanager.controls;

/**
 * Controls for tracks.
 */
class PremiumControls extends GeneralControls {

}
