/*
 * Checks how BluestackAdsCommon.getRequestOptions turns a JSON preference string into request
 * options, read back through toMNGPreference. The strings use single quotes, which the JSON reader
 * here accepts. The tests cover a full preference, case in gender names, a value of the wrong
 * type, and a location without its provider.
 */
package com.cyveno.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mngads.util.MNGGender;
import com.mngads.util.MNGPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluestackAdsCommonTest {
    private MNGPreference read(String json) {
        // The Robolectric application serves as the context.
        return BluestackAdsCommon.getRequestOptions(json, RuntimeEnvironment.getApplication()).toMNGPreference();
    }

    @Test
    public void readsEveryPreference() {
        // location is a nested object holding provider, latitude and longitude.
        MNGPreference preference = read("{'age': 30, 'gender': 'Male', 'language': 'fr', 'contentUrl': 'https://example.com/a',"
                + " 'keyword': 'news', 'consentFlag': 1, 'location': {'provider': 'gps', 'latitude': 48.5, 'longitude': 2.25}}");

        assertEquals(30, preference.getAge());
        assertEquals(MNGGender.MNGGenderMale, preference.getGender());
        assertEquals("fr", preference.getLanguage());
        assertEquals("https://example.com/a", preference.getContentUrl());
        assertEquals("news", preference.getKeyword());
        assertEquals(1, preference.getConsentFlag());
        assertEquals("gps", preference.getLocation().getProvider());
        assertEquals(48.5, preference.getLocation().getLatitude(), 0);
        assertEquals(2.25, preference.getLocation().getLongitude(), 0);
    }

    @Test
    public void genderIsMatchedCaseSensitively() {
        // Lower-case male matches no gender, so the gender falls back to unknown.
        assertEquals(MNGGender.MNGGenderUnknown, read("{'gender': 'male'}").getGender());
    }

    @Test
    public void aValueOfTheWrongTypeStopsTheReadingAtItsKey() {
        // language is the number 7 where a string is expected: age and gender, read before it,
        // keep their values, while language and keyword stay null.
        MNGPreference preference = read("{'age': 30, 'gender': 'Female', 'language': 7, 'keyword': 'news'}");

        assertEquals(30, preference.getAge());
        assertEquals(MNGGender.MNGGenderFemale, preference.getGender());
        assertNull(preference.getLanguage());
        assertNull(preference.getKeyword());
    }

    @Test
    public void aLocationWithoutItsProviderIsDropped() {
        // Without a provider the location alone is dropped; consentFlag still reads 1.
        MNGPreference preference = read("{'consentFlag': 1, 'location': {'latitude': 48.5, 'longitude': 2.25}}");

        assertNull(preference.getLocation());
        assertEquals(1, preference.getConsentFlag());
    }
}
