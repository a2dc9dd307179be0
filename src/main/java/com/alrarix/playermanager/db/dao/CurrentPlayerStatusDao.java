/*
 * Contract for reading, saving and clearing the player's shuffle and repeat status.
 */
package com.alrarix.playermanager.db.dao;

import com.alrarix.models.CurrentPlayerStatus;

public interface CurrentPlayerStatusDao {
    CurrentPlayerStatus get();
    boolean insert(CurrentPlayerStatus currentPlayerStatus);
    boolean delete();
}
