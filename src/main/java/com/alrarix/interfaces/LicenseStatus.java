package com.alrarix.interfaces;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Clase para definir los estados de migracion de licencia para ref por ribbon al query
 */
@StringDef({LicenseStatus.PENDING_MIGRATED, LicenseStatus.COMPLETED_MIGRATED,
        LicenseStatus.NO_NEED_MIGRATED, LicenseStatus.NEW_VALUE_MIGRATED})
@Retention(RetentionPolicy.SOURCE)
public @interface LicenseStatus {
    // Values are matched as raw strings, so changing one breaks existing matches. SOURCE retention
    // makes the StringDef check lint-only.
    String PENDING_MIGRATED = "pending";
    String COMPLETED_MIGRATED = "completed";
    String NO_NEED_MIGRATED = "no_need_migrated";
    String NEW_VALUE_MIGRATED = "new_value";
}
