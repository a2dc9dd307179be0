package com.alrarix.interfaces;

import java.io.Serializable;

/**
 * ExtraParam can be use to add more parameter to sent for SCM login or authenticate.
 *
 * <b>You need implement this interface if this request have specific parameters.</b>
 *
 */
public interface ExtraParam extends Serializable {
    /**
     * To serialize your parameter in jSON string.
     *
     * @return {@link String} representing the json string parameters
     */
	String toJson();
}
