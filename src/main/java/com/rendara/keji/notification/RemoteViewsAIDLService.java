/*
 * Declares an empty class with no fields or methods.
 */
package com.rendara.keji.notification;

public class RemoteViewsAIDLService {
}
