package com.alrarix.playermanager.controls;

/**
 * Controls for tracks.
 */
class OfflineControls extends GeneralControls {

}
