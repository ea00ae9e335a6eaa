// Stands in for the outside meeting SDK: a session key for one component of an end-to-end encrypted meeting.
package com.zipow.videobox.util;

public class E2EMeetingExternalSessionKey {
}
