// Stand-in for the Agoo push SDK's org.android.agoo.client.UT (push SDK that cannot be had): the
// user-tracking version the registration reports.
package org.android.agoo.client;

public enum UT {
    USERTRUCE, UTDID
}
