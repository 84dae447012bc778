/*
 * Lazily builds and caches a fixed upload-token endpoint string; ResponseModel holds a reply's
 * message, status and token.
 */
package com.teltator.zyh_admin.activity;

public class QiNiuTokenRequest {
    private static String sUrl;

    public static String getUrl() {
        if (sUrl == null)
            sUrl = "http://appapi.volunteer-service.example/upload/token";
        return sUrl;
    }

    public static class Params {
    }

    public static class ResponseModel {
        public String message;
        public boolean status;
        public String token;
    }
}
