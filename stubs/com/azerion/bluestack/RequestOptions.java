// Stand-in for the ad SDK's RequestOptions (an ad service, not rebuilt here): the preferences of an ad request.
package com.azerion.bluestack;

import android.content.Context;
import android.location.Location;

import com.mngads.util.MNGGender;
import com.mngads.util.MNGPreference;

public class RequestOptions {
    private final MNGPreference mPreference;

    public RequestOptions(Context context, int adChoicePosition, int age, int consentFlag, Location location,
                          String language, String keyword, String contentUrl, MNGGender gender) {
        mPreference = new MNGPreference(age, consentFlag, location, language, keyword, contentUrl, gender);
    }

    public MNGPreference toMNGPreference() {
        return mPreference;
    }
}
