/*
 * Returns the stored anonymous id, creating and storing one when none is saved.
 */
package com.mm.common.ads;

import android.content.Context;
import android.text.TextUtils;

import com.mm.common.util.PrefsHelper;

import java.util.UUID;

public class AaidProvider {

    private static final String KEY = "aaid";

    /** The app's anonymous id: made once per install and kept. */
    public static String getAaid(Context context) {
        String aaid = PrefsHelper.getString(KEY, "");
        // An empty value counts as absent. The new random UUID is stored, so each later call
        // returns the same id.
        if (TextUtils.isEmpty(aaid)) {
            aaid = UUID.randomUUID().toString();
            PrefsHelper.putString(KEY, aaid);
        }
        return aaid;
    }
}
