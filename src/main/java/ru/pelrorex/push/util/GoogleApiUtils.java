/*
 * True only for ConnectionResult.SUCCESS; every other availability code counts as unavailable.
 */
package ru.pelrorex.push.util;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiUtils {
    public static boolean isGoogleApiAvailable(int availabilityCode) {
        return availabilityCode == ConnectionResult.SUCCESS;
    }
}
