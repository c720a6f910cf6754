package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi mediation SDK's error (not the real SDK).
 */
public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
