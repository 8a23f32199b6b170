package com.norralio.flycard.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Empty shadow: lets the real TabHost.TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
