/*
 * Wraps one selected group member in a final field so it can be passed on as a single event
 * object.
 */
package com.alrarix.models.on_fragment_event_response;

import com.alrarix.models.GroupInfoResponse;

public class SelectedMember {
    private final GroupInfoResponse.Member selectedMember;

    /**
     * @param selectedMember the selected member
     */
    public SelectedMember(GroupInfoResponse.Member selectedMember) {
        this.selectedMember = selectedMember;
    }

    public GroupInfoResponse.Member getSelectedMember() {
        return selectedMember;
    }
}
