// Stand-in for TalkingData's TCAgent analytics: records the events the app reports.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {

    /** Event ids reported so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }
}
