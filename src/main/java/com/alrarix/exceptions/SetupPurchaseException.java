/*
 * Checked exception that accumulates SetupPurchaseError entries, each a code and message pair kept
 * non-null; callers append with add and read the collected list back.
 */
package com.alrarix.exceptions;

import android.support.annotation.Nullable;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public class SetupPurchaseException extends Exception {

    /**
     * Starts empty and the class has no constructor, so an exception with no add calls reports an
     * empty list and a null message.
     */
    private ArrayList<SetupPurchaseError> errorList = new ArrayList<>();

    /**
     * Returns the live list itself, so changes a caller makes to it show up in this exception.
     */
    public ArrayList<SetupPurchaseError> getErrorList() {
        return errorList;
    }

    /**
     * Appends in call order with no duplicate or null check; the null-guarding getters help only
     * for entries that are themselves non-null.
     */
    public void add(SetupPurchaseError error) {
        errorList.add(error);
    }

    public static class SetupPurchaseError {
        /**
         * Code values, each equal to its name except PGS_CHM_00001, whose value uses hyphens.
         */
        public static String PGS_USR_00001 = "PGS_USR_00001";
        public static String PGS_PRO_00001 = "PGS_PRO_00001";
        public static String PGS_OFR_00002 = "PGS_OFR_00002";
        public static String PGS_PMT_00001 = "PGS_PMT_00001";
        public static String PGS_PHR_00001 = "PGS_PHR_00001";
        public static String PGS_PAY_00001 = "PGS_PAY_00001";
        public static String PGS_PAC_00001 = "PGS_PAC_00001";
        public static String PGS_PAC_00002 = "PGS_PAC_00002";
        public static String PGS_PAC_00003 = "PGS_PAC_00003";
        public static String PGS_MSG_00001 = "PGS_MSG_00001";
        public static String PSM_HRQ_00001 = "PSM_HRQ_00001";
        public static String PGS_AUTH_00001 = "PGS_AUTH_00001";
        public static String PGS_HUB_00001 = "PGS_HUB_00001";
        public static String PGS_PAY_00002 = "PGS_PAY_00002";
        public static String PGS_PAY_00003 = "PGS_PAY_00003";
        public static String PGS_PAY_00004 = "PGS_PAY_00004";
        public static String PGS_PAY_00005 = "PGS_PAY_00005";
        public static String PGS_PAY_00006 = "PGS_PAY_00006";
        public static String PGS_MSG_00002 = "PGS_MSG_00002";
        public static String PGS_DAC_00001 = "PGS_DAC_00001";
        public static String PGS_CHR_00001 = "PGS_CHR_00001";
        public static String PGS_EXT_00002 = "PGS_EXT_00002";
        public static String PGS_EXT_00001 = "PGS_EXT_00001";
        public static String PGS_DBA_00001 = "PGS_DBA_00001";
        public static String PGS_REQ_00001 = "PGS_REQ_00001";
        public static String G3_MSG_00001 = "G3_MSG_00001";
        public static String PGS_CHM_00001 = "PGS-CHM-00001";

        private String code = "";
        private String message = "";

        /**
         * A null code or message is stored as an empty string, so both getters never return null.
         */
        public SetupPurchaseError(@Nullable String code, @Nullable String message) {
            this.code = code == null ? "" : code;
            this.message = message == null ? "" : message;
        }

        @Nonnull
        public String getCode() {
            return code == null ? "" : code;
        }

        @Nonnull
        public String getMessage() {
            return message == null ? "" : message;
        }
    }
}
