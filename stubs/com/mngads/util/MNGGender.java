// Stand-in for the ad SDK's MNGGender (an ad service, not rebuilt here).
package com.mngads.util;

public enum MNGGender {
    MNGGenderUnknown, MNGGenderMale, MNGGenderFemale
}
