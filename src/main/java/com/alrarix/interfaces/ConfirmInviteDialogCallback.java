/*
 * Receives the email address the user confirmed for an invitation request.
 */
package com.alrarix.interfaces;

public interface ConfirmInviteDialogCallback {
    void inviteRequestConfirmed(String email);
}
