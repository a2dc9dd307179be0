/*
 * Models the reply to an authentication call as a numeric status, a message, an Entry holding
 * request details and an Errors block with code, exception and message. Callers compare getStatus
 * against STATUS_OK. Both nested types are static holders of plain getters and setters, and field
 * names such as device_id keep their snake_case form, with accessors named to match.
 */
package com.alrarix.models;

public class AuthEntry {

    /**
     * Status is a primitive int, so a reply without a status reads as 0, which never matches this
     * value.
     */
    public static final int STATUS_OK = 200;

    /**
     * Null unless set; nothing here ties its presence to the status value.
     */
    private Entry entry;

    /**
     * Can be set alongside any status, so callers decide from the status which of entry and errors
     * to read.
     */
    private Errors errors;

    private String message;

    private int status;

    public Entry getEntry() {
        return entry;
    }

    public Errors getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Static nested, so it can be built without an AuthEntry. It groups the device, platform,
     * region, format and credential values of the sign-in.
     */
    public static class Entry {

        /**
         * Primitive boolean, so it reads as false when never set.
         */
        private boolean profile;
        private String api_version;
        private String auth_method;
        private String authpn;
        private String authpt;
        private String device_category;
        private String device_id;
        private String device_manufacturer;
        private String device_model;
        private String device_type;
        private String email;
        private String format;
        /**
         * Kept as a plain String like every other field, and returned unchanged by its getter.
         */
        private String password;
        private String platform;
        private String region;
        private String source;

        public String getApi_version() {
            return api_version;
        }

        public String getAuth_method() {
            return auth_method;
        }

        public String getAuthpn() {
            return authpn;
        }

        public String getAuthpt() {
            return authpt;
        }

        public String getDevice_category() {
            return device_category;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getDevice_manufacturer() {
            return device_manufacturer;
        }

        public String getDevice_model() {
            return device_model;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getEmail() {
            return email;
        }

        public String getFormat() {
            return format;
        }

        public String getPassword() {
            return password;
        }

        public String getPlatform() {
            return platform;
        }

        public String getRegion() {
            return region;
        }

        public String getSource() {
            return source;
        }

        public boolean isProfile() {
            return profile;
        }

        public void setApi_version(String api_version) {
            this.api_version = api_version;
        }

        public void setAuth_method(String auth_method) {
            this.auth_method = auth_method;
        }

        public void setAuthpn(String authpn) {
            this.authpn = authpn;
        }

        public void setAuthpt(String authpt) {
            this.authpt = authpt;
        }

        public void setDevice_category(String device_category) {
            this.device_category = device_category;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setDevice_manufacturer(String device_manufacturer) {
            this.device_manufacturer = device_manufacturer;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setProfile(boolean profile) {
            this.profile = profile;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Static nested holder for the error details of a failed call.
     */
    public static class Errors {

        /**
         * Stored as text, not a number, so it is compared as a string rather than against
         * STATUS_OK.
         */
        private String code;
        private String exception;
        private String message;

        public String getCode() {
            return code;
        }

        public String getException() {
            return exception;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setException(String exception) {
            this.exception = exception;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
