/*
 * Builds a Bluestack RequestOptions from a JSON string of targeting preferences and prints the
 * values it holds. getRequestOptions starts each field at a default, replaces the ones whose key
 * is present and not JSON null, then builds the options and hands them to printRequestOptions. Any
 * exception while reading the JSON is caught and logged, so fields read before the failure keep
 * their parsed values and the rest keep their defaults.
 */
package com.cyveno.common;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.azerion.bluestack.RequestOptions;
import com.mngads.util.MNGGender;

import org.json.JSONObject;

public class BluestackAdsCommon {
    private static final String TAG = "BluestackAdsCommon";

    /**
     * Always returns a new RequestOptions, even for malformed input. For example,
     * {"age":30,"gender":"Other"} gives age 30, unknown gender, consent flag 0 and null location,
     * language, keyword and content URL.
     */
    public static RequestOptions getRequestOptions(String jsonPreference, Context context) {
        // Nothing below changes the ad choice position, so it is always passed as 0; age -1 marks
        // that no age was given.
        int _adChoicePosition = 0;
        int _age = -1;
        Location _location = null;
        int _consentFlag = 0;
        String _language = null;
        String _keyword = null;
        String _contentUrl = null;
        MNGGender _gender = MNGGender.MNGGenderUnknown;
        try {
            Log.d(TAG, "jsonPreference : " + jsonPreference);
            JSONObject preferencejsonObject = new JSONObject(jsonPreference);
            if (preferencejsonObject.has("age") && !preferencejsonObject.isNull("age")) {
                // The cast needs a JSON integer: a value such as "30" or 30.5 throws
                // ClassCastException, which jumps to the catch and skips every later key.
                Integer age = (Integer) preferencejsonObject.get("age");
                Log.d(TAG, "preferencejsonObject age: " + age);
                if (age != null) {
                    _age = age;
                }
            }

            if (preferencejsonObject.has("gender") && !preferencejsonObject.isNull("gender")) {
                String gender = (String) preferencejsonObject.get("gender");
                if (gender != null) {
                    // Matching is case-sensitive, so "male" or "MALE" falls to the default and
                    // gives an unknown gender.
                    switch (gender) {
                        case "Male":
                            _gender = MNGGender.MNGGenderMale;
                            break;
                        case "Female":
                            _gender = MNGGender.MNGGenderFemale;
                            break;
                        default:
                            _gender = MNGGender.MNGGenderUnknown;
                    }
                }
            }

            if (preferencejsonObject.has("language") && !preferencejsonObject.isNull("language")) {
                String language = (String) preferencejsonObject.get("language");
                if (language != null) {
                    _language = language;
                }
            }

            if (preferencejsonObject.has("contentUrl") && !preferencejsonObject.isNull("contentUrl")) {
                String contentUrl = (String) preferencejsonObject.get("contentUrl");
                if (contentUrl != null) {
                    _contentUrl = contentUrl;
                }
            }

            if (preferencejsonObject.has("keyword") && !preferencejsonObject.isNull("keyword")) {
                String keyword = (String) preferencejsonObject.get("keyword");
                if (keyword != null) {
                    _keyword = keyword;
                }
            }

            if (preferencejsonObject.has("consentFlag") && !preferencejsonObject.isNull("consentFlag")) {
                // Unlike the other keys there is no separate null check after the cast, and the
                // same integer-only cast rule as age applies.
                _consentFlag = (Integer) preferencejsonObject.get("consentFlag");
            }

            if (preferencejsonObject.has("location") && !preferencejsonObject.isNull("location")) {
                JSONObject locationJsonObject = preferencejsonObject.getJSONObject("location");
                // The provider is read with toString, so any JSON type is accepted; a missing
                // provider, latitude or longitude throws JSONException, and because _location is
                // assigned last it then stays null.
                Location location = new Location(locationJsonObject.get("provider").toString());
                location.setLatitude(locationJsonObject.getDouble("latitude"));
                location.setLongitude(locationJsonObject.getDouble("longitude"));
                _location = location;
            }
        } catch (Exception e) {
            // Parsing stops at the first bad key, so with an invalid age the gender, language and
            // later keys stay at their defaults even if valid.
            Log.e(TAG, "Error saving json to preferencejsonObject: " + e.getMessage());
            e.printStackTrace();
        }

        // The argument order must match the RequestOptions constructor, since several parameters
        // share a type (three ints, three Strings).
        RequestOptions requestOptions = new RequestOptions(context, _adChoicePosition, _age, _consentFlag, _location, _language, _keyword, _contentUrl, _gender);
        printRequestOptions(requestOptions);

        return requestOptions;
    }

    public static void printRequestOptions(RequestOptions requestOptions) {
        // A null argument prints a placeholder line instead of throwing.
        if (requestOptions != null) {
            // Print each property
            System.out.println("RequestOptions:");
            System.out.println("  Age: " + requestOptions.toMNGPreference().getAge());
            System.out.println("  Consent Flag: " + requestOptions.toMNGPreference().getConsentFlag());
            System.out.println("  Location: " + requestOptions.toMNGPreference().getLocation());
            System.out.println("  Language: " + requestOptions.toMNGPreference().getLanguage());
            System.out.println("  Keyword: " + requestOptions.toMNGPreference().getKeyword());
            System.out.println("  Content URL: " + requestOptions.toMNGPreference().getContentUrl());
            System.out.println("  Gender: " + requestOptions.toMNGPreference().getGender());
        } else {
            System.out.println("RequestOptions: Not created yet.");
        }
    }
}
