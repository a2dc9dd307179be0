/*
 * Entry point that triggers the update check, with a listener that resumes startup when no
 * blocking update applies.
 */
package com.alrarix.upgrade.interfaces;

import com.alrarix.managers.ApaManager;

public interface UpdateListener {

    void validateUpdate(ApaManager.ApaListener apaListener);

}
