package com.dorlevel.myjob;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost run. Robolectric's built-in ShadowTabHost is a fake that keeps no tab
 * widget and calls the tab-change listener again on every setCurrentTabByTag, even for the tab
 * already shown, so a listener that selects its own tab (as PositionCompanyDetailActivity's does,
 * a no-op on Android) recurses until the stack overflows. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

	/** Android's own TabSpec, for the same reason. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
