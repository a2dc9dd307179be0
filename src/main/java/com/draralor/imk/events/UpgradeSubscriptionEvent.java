/*
 * Carries one Type code; isShowDialog is true only for UPGRADE_DIALOG (1), so codes 2 through 7
 * all give false.
 */
package com.draralor.imk.events;

public class UpgradeSubscriptionEvent {

    /**
     * With no Retention annotation this defaults to class retention; its constants are plain ints,
     * and nothing enforces them.
     */
    public @interface Type{
        int UPGRADE_DIALOG = 1;
        int UPGRADE_NO_DIALOG = 2;
        int SUB_ALREADY = 3;
        int SHOW_FAMILY_SCREEN = 4;
        int SHOW_FAMILY_PROVISION = 5;
        int SHOW_QELLO = 6;
        int SHOW_STINGRAY = 7;
    }

    @Type
    int type;

    public UpgradeSubscriptionEvent(@Type int type) {
        this.type = type;
    }

    @Type
    public int getType() {
        return type;
    }

    public boolean isShowDialog(){
        return type == Type.UPGRADE_DIALOG;
    }
}
