/*
 * Carries what an upgrade prompt needs: version text and number, message, button labels, a skip
 * flag and the parts of a store link. getStoreUrlByFlavor joins the endpoint with the query
 * parameters chosen by the private getQueryParamsByFlavor.
 */
package com.alrarix.models;

public class UpgradeVersion {
        /**
         * The text fields and the skip flag start as empty strings, 0.0 and false, so a fresh
         * object can be read without null checks; urlEndPoint and the four query parameter fields
         * start as null.
         */
        private String latestVersion = "";
        private float latestVersionNum = 0.0F;
        private String message = "";
        private String accept = "";
        private String cancel = "";
        private String storeURL = "";
        private boolean canSkip = false;
        private String urlEndPoint;
        private String mxQueryParams;
        private String latamQueryParams;
        private String brQueryParams;
        private String tagQueryParams;


        /**
         * Returns latamQueryParams in every case; the mx, br and tag values are reachable only
         * through their own getters.
         */
        private String getQueryParamsByFlavor(){
                return latamQueryParams;
        }

        public String getAccept() {
                return accept;
        }

        public String getBrQueryParams() {
                return brQueryParams;
        }

        public String getCancel() {
                return cancel;
        }

        public String getLatamQueryParams() {
                return latamQueryParams;
        }

        public String getLatestVersion() {
                return latestVersion;
        }

        public float getLatestVersionNum() {
                return latestVersionNum;
        }

        public String getMessage() {
                return message;
        }

        public String getMxQueryParams() {
                return mxQueryParams;
        }

        /**
         * storeURL is stored separately and is not read by getStoreUrlByFlavor.
         */
        public String getStoreURL() {
                return storeURL;
        }

        /**
         * Plain string concatenation with no separator added, so endpoint "a/b" and parameters
         * "?c=1" give "a/b?c=1"; Java concatenation turns a null part into the text "null".
         */
        public String getStoreUrlByFlavor() {
                return urlEndPoint + getQueryParamsByFlavor();
        }

        public String getTagQueryParams() {
                return tagQueryParams;
        }

        public String getUrlEndPoint() {
                return urlEndPoint;
        }

        public boolean isCanSkip() {
                return canSkip;
        }

        public void setAccept(String accept) {
                this.accept = accept;
        }

        public void setBrQueryParams(String brQueryParams) {
                this.brQueryParams = brQueryParams;
        }

        public void setCancel(String cancel) {
                this.cancel = cancel;
        }

        public void setLatamQueryParams(String latamQueryParams) {
                this.latamQueryParams = latamQueryParams;
        }

        public void setLatestVersion(String latestVersion) {
                this.latestVersion = latestVersion;
        }

        public void setLatestVersionNum(float latestVersionNum) {
                this.latestVersionNum = latestVersionNum;
        }

        public void setMessage(String message) {
                this.message = message;
        }

        public void setMxQueryParams(String mxQueryParams) {
                this.mxQueryParams = mxQueryParams;
        }

        public void setStoreURL(String storeURL) {
                this.storeURL = storeURL;
        }

        public void setTagQueryParams(String tagQueryParams) {
                this.tagQueryParams = tagQueryParams;
        }

        public void setUrlEndPoint(String urlEndPoint) {
                this.urlEndPoint = urlEndPoint;
        }

}
