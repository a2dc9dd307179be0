/*
 * Contracts for Linkfire event tracking. The Model stores Linkfire records and sends a
 * LinkfireTask, reporting through LinkfireCallback. The Presenter acts on an enabled flag, and the
 * View only supplies a Context.
 */
package com.alrarix.linkfire.contract;

import android.content.Context;

import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.model.LinkfireTask;

import java.util.List;

public interface LinkfireContract {

    interface Model {
        boolean insertLinkfire(Linkfire linkfire);
        boolean deleteAllRegisters();
        List<Linkfire> readAllRegisters();
        /**
         * The last flag sets what a failed request reports to the callback, as LinkfireRepository
         * shows.
         */
        void registerLinkFireEvents(LinkfireTask task, LinkfireCallback linkfireCallback, boolean registerIsSuccessfulIfFails);
    }

    interface Presenter {
        void validateIsLinkfireEnabled(Linkfire linkfire);
        void registerLinkfireEvents(boolean isEnabled);
    }

    interface View {
        Context getContext();
    }
}
