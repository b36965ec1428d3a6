/*
 * Declares one callback that receives a RemoteViews object to add.
 */
package com.rendara.keji.notification.impl;

import android.widget.RemoteViews;

public interface IremoteViewsManager {

	public void addRemoteView(final RemoteViews remoteViews);

}
