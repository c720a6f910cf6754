package org.trade.saturn.stark.core.api;

/**
 * Stand-in for the Stark SDK's ad error (not the real SDK).
 */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "code[" + code + "],desc[" + desc + "]";
    }
}
