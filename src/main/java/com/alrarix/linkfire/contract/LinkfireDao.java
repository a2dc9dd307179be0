/*
 * The same three storage methods as LinkfireContract.Model, without the network call.
 */
package com.alrarix.linkfire.contract;

import com.alrarix.linkfire.model.Linkfire;

import java.util.List;

public interface LinkfireDao {

    boolean insertLinkfire(Linkfire linkfire);
    boolean deleteAllRegisters();
    List<Linkfire> readAllRegisters();

}
