// Stand-in for the RxAndroidBle library (not served here): its logging options; only the logger is used.
package io.nrbtech.rxandroidble;

public class LogOptions {
    public interface Logger {
        void log(int priority, String tag, String message);
    }

    final Logger logger;

    private LogOptions(Logger logger) {
        this.logger = logger;
    }

    public static class Builder {
        private Logger logger;

        /**
         * This setter and the next four ignore their argument here, while the library filters and
         * masks its logs by them.
         */
        public Builder setLogLevel(int level) {
            return this;
        }

        public Builder setMacAddressLogSetting(int setting) {
            return this;
        }

        public Builder setUuidsLogSetting(int setting) {
            return this;
        }

        public Builder setShouldLogAttributeValues(boolean log) {
            return this;
        }

        public Builder setShouldLogScannedPeripherals(boolean log) {
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public LogOptions build() {
            return new LogOptions(logger);
        }
    }
}
