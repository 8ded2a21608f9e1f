// Stand-in for the ad SDK's MNGPreference (an ad service, not rebuilt here): the preferences that
// RequestOptions hands to the ad networks.
package com.mngads.util;

import android.location.Location;

public class MNGPreference {
    private final int mAge;
    private final int mConsentFlag;
    private final Location mLocation;
    private final String mLanguage;
    private final String mKeyword;
    private final String mContentUrl;
    private final MNGGender mGender;

    public MNGPreference(int age, int consentFlag, Location location, String language, String keyword,
                         String contentUrl, MNGGender gender) {
        mAge = age;
        mConsentFlag = consentFlag;
        mLocation = location;
        mLanguage = language;
        mKeyword = keyword;
        mContentUrl = contentUrl;
        mGender = gender;
    }

    public int getAge() {
        return mAge;
    }

    public int getConsentFlag() {
        return mConsentFlag;
    }

    public Location getLocation() {
        return mLocation;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public MNGGender getGender() {
        return mGender;
    }
}
