package com.jalterio.android.libimusicaplayer;

/**
 * Referencia os estados do IMPlayer. Os estados podem ser:
 *
 * IDLE: Nenhuma musica na fila. STARTING: Obtendo infomações sobre a musica.
 * BUFFERING: Musica foi obtida, carregando dados para
 * reprodução. PLAYING: Musica esta sendo reproduzida. STOPING: Musica esta
 * sendo finalizada.
 */
public enum PlayerState {
    /**
     * Nenhuma musica na fila.
     */
    IDLE,
    /**
     * Obtendo infomações sobre a musica.
     */
    STARTING,
    /**
     * Musica foi obtida, carregando dados para reprodução.
     */
    BUFFERING,
    /**
     * Musica está sendo reproduzida.
     */
    PLAYING,
    /**
     * Musica está sendo finalizada.
     */
    STOPING
}
