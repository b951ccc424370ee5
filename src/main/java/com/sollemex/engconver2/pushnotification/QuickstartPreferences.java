/*
 * Holds the action name of the local broadcast that PushNotification's receiver listens for.
 */
package com.sollemex.engconver2.pushnotification;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
