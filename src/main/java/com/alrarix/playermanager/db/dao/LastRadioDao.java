/*
 * Contract for reading, storing and clearing the last radio.
 */
package com.alrarix.playermanager.db.dao;

import com.alrarix.models.Radio;

public interface LastRadioDao {
    Radio get();
    boolean insert(Radio radio);
    boolean delete();
}
