/*
 * Exposes the SDK instant meeting options under this package, adding nothing.
 */
package com.chinamobile.ysx;

import us.zoom.sdk.InstantMeetingOptions;

public class YSXInstantMeetingOptions extends InstantMeetingOptions {
}
