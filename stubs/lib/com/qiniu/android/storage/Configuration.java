// Stand-in for Qiniu's upload Configuration: keeps the chunking and timeout settings the app chooses.
package com.qiniu.android.storage;

public final class Configuration {

    public final int chunkSize;
    public final int putThreshold;
    /** Seconds. */
    public final int connectTimeout;
    /** Seconds. */
    public final int responseTimeout;

    private Configuration(Builder b) {
        chunkSize = b.chunkSize;
        putThreshold = b.putThreshold;
        connectTimeout = b.connectTimeout;
        responseTimeout = b.responseTimeout;
    }

    public static class Builder {
        private int chunkSize = 256 * 1024;
        private int putThreshold = 512 * 1024;
        private int connectTimeout = 10;
        private int responseTimeout = 60;

        public Builder chunkSize(int size) {
            chunkSize = size;
            return this;
        }

        public Builder putThreshold(int size) {
            putThreshold = size;
            return this;
        }

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        /** Resumable-upload records are not kept by this stand-in. */
        public Builder recorder(Object recorder) {
            return this;
        }

        /**
         * Both arguments are ignored too, while Qiniu's builder keeps the recorder and key
         * generator so that uploads can resume.
         */
        public Builder recorder(Object recorder, Object keyGen) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
