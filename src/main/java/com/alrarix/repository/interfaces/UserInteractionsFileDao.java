/*
 * Contract for persisting one HasUserInteractionsModel together with a creation time. save, update
 * and delete report their outcome as booleans, and get may return null.
 */
package com.alrarix.repository.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.models.HasUserInteractionsModel;

public interface UserInteractionsFileDao {

    /**
     * creationTime may be null, and the one-argument overload omits it altogether.
     */
    boolean save(@NonNull HasUserInteractionsModel value, @Nullable Long creationTime);

    boolean save(@NonNull HasUserInteractionsModel value);

    boolean update(@NonNull HasUserInteractionsModel value);

    boolean delete();

    long getCreationTime();

    @Nullable
    HasUserInteractionsModel get();
}
