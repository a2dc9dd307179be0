/*
 * Lets a host switch screens, receive saved data by type, go home and take the isNew result.
 */
package com.alrarix.headerenrichment.contract;

import androidx.annotation.NonNull;

public interface HeaderEnrichmentContract {
    void showScreen(@NonNull int screen);
    void saveDataSucces(@NonNull int type, @NonNull String data);
    void goToHome();
    void setResult(boolean isNew);
}
