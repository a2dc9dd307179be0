/*
 * Cache rule of type 3 that pairs a URL with a time and is built the same way as the type 1 rule;
 * only the number returned by getType differs.
 */
package com.alrarix.models;

import com.alrarix.databasemanager.cache_parameters.UrlRules;

public class UrlRulesTimeMD5 extends UrlRules {

        private String url;
        private Long time;

        public UrlRulesTimeMD5(String url, long time) {
                this.url = url;
                this.time = time;
        }

        @Override
        public long getTime() {
                return time;
        }

        @Override
        public int getType() {
                return 3;
        }

        @Override
        public String getUrl() {
                return url;
        }
}
