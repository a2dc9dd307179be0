package com.alrarix.models.on_fragment_event_response;

/**
 * Immutable payload for a member rename. All fields are final and set only in the constructor, so
 * the old name, new name and position travel together.
 */
public class MemberNameUpdate {
    private final String previousName;
    private final String editedName;
    private final int memberPosition;

    /**
     * @param previousName   name before any changes
     * @param editedName     new value of member name
     * @param memberPosition position of the member in the list
     */
    public MemberNameUpdate(String previousName, String editedName, int memberPosition) {
        this.previousName = previousName;
        this.editedName = editedName;
        this.memberPosition = memberPosition;
    }

    public String getEditedName() {
        return editedName;
    }

    public int getMemberPosition() {
        return memberPosition;
    }

    public String getPreviousName() {
        return previousName;
    }
}
