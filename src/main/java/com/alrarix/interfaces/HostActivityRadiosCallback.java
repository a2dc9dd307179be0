package com.alrarix.interfaces;

import android.os.Bundle;

/**
 * Esta clase sirve para definir que hacer con las estaciones de radio cuando se seleccionan
 * desde el fragment
 */
public interface HostActivityRadiosCallback {

    /**
     * Artist and genre stations use separate entry points; the Bundle carries the selection.
     */
    void onArtistRadioSelected(Bundle bundle);

    void onGenreRadioSelected(Bundle bundle);
}
