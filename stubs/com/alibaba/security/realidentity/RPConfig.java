// Stand-in for the real-person verification SDK's page settings: the skin of its pages.
package com.alibaba.security.realidentity;

public class RPConfig {
    boolean skinInAssets;
    String skinPath;

    public static class Builder {
        private final RPConfig config = new RPConfig();

        public Builder setSkinInAssets(boolean inAssets) {
            config.skinInAssets = inAssets;
            return this;
        }

        public Builder setSkinPath(String path) {
            config.skinPath = path;
            return this;
        }

        public RPConfig build() {
            return config;
        }
    }
}
