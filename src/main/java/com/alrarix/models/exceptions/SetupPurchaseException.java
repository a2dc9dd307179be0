/*
 * Checked exception that gathers several purchase-setup errors instead of a single message:
 * callers add SetupPurchaseError entries and later read them through getErrorList. Each entry
 * pairs a code, often one of the nested string constants, with a message, and both are kept
 * non-null.
 */
package com.alrarix.models.exceptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class SetupPurchaseException extends Exception {
    /**
     * Starts empty and is never reassigned, so getErrorList never returns null; if no add call is
     * made, the list stays empty.
     */
    private ArrayList<SetupPurchaseError> errorList = new ArrayList<>();

    /**
     * Appends without checking for null or duplicates, so the same error can appear twice.
     */
    public void add(SetupPurchaseError error) {
        this.errorList.add(error);
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this exception's errors.
     */
    public ArrayList<SetupPurchaseError> getErrorList() {
        return errorList;
    }

    public static class SetupPurchaseError {
        private String code = "";
        private String message = "";

        public static String G3_MSG_00001 = "G3_MSG_00001";
        public static String PGS_HUB_00001 = "PGS_HUB_00001";
        public static String PGS_CHM_00001 = "PGS-CHM-00001";
        public static String PGS_MSG_00001 = "PGS_MSG_00001";
        public static String PGS_MSG_00002 = "PGS_MSG_00002";
        public static String PGS_REQ_00001 = "PGS_REQ_00001";
        public static String PGS_PAY_00001 = "PGS_PAY_00001";
        public static String PGS_PAY_00002 = "PGS_PAY_00002";
        public static String PGS_PAY_00003 = "PGS_PAY_00003";
        public static String PGS_PAY_00004 = "PGS_PAY_00004";
        public static String PGS_PAY_00005 = "PGS_PAY_00005";
        public static String PGS_PAY_00006 = "PGS_PAY_00006";
        public static String PGS_OFR_00002 = "PGS_OFR_00002";
        public static String PGS_AUTH_00001 = "PGS_AUTH_00001";
        public static String PGS_PAC_00001 = "PGS_PAC_00001";
        public static String PGS_PAC_00003 = "PGS_PAC_00003";
        public static String PGS_PAC_00002 = "PGS_PAC_00002";
        public static String PSM_HRQ_00001 = "PSM_HRQ_00001";
        public static String PGS_USR_00001 = "PGS_USR_00001";
        public static String PGS_PRO_00001 = "PGS_PRO_00001";
        public static String PGS_DAC_00001 = "PGS_DAC_00001";
        public static String PGS_CHR_00001 = "PGS_CHR_00001";
        public static String PGS_PHR_00001 = "PGS_PHR_00001";
        public static String PGS_DBA_00001 = "PGS_DBA_00001";
        public static String PGS_PMT_00001 = "PGS_PMT_00001";
        public static String PGS_EXT_00001 = "PGS_EXT_00001";
        public static String PGS_EXT_00002 = "PGS_EXT_00002";

        /**
         * Null arguments become empty strings; for example, (null, "x") yields code "" and message
         * "x".
         */
        public SetupPurchaseError(@Nullable final String code, @Nullable final String message) {
            this.code = code == null ? "" : code;
            this.message = message == null ? "" : message;
        }

        @NonNull
        public String getCode() {
            // Repeats the null check as a guard so that the @NonNull contract holds.
            return code == null ? "" : code;
        }

        @NonNull
        public String getMessage() {
            return message == null ? "" : message;
        }
    }
}
