/*
 * Part of the stand-in for the Bytedance ad SDK (an ad service is not rebuilt); no network.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
