package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdRequest: a request
 * that only carries the targeting gender; no ad server reads it.
 */
public final class AdRequest {
    public static final int GENDER_FEMALE = 2;

    private final int gender;

    private AdRequest(Builder builder) {
        gender = builder.gender;
    }

    @Override
    public String toString() {
        return "AdRequest{gender=" + gender + "}";
    }

    public static final class Builder {
        private int gender;

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
