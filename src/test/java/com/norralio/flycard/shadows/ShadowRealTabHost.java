package com.norralio.flycard.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Empty shadow: lets the real TabHost run, so MainActivity2's tab Activities start. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
