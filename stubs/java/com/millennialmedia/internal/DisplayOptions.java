package com.millennialmedia.internal;

/**
 * Stand-in for Millennial Media SDK DisplayOptions: the options of an ad's display. The plain
 * views here have nothing to set from them, so they carry no values.
 */
public class DisplayOptions {
    public static class Builder {
        public Builder() {
        }

        public Builder setUseDefaults(boolean useDefaults) {
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions();
        }
    }
}
