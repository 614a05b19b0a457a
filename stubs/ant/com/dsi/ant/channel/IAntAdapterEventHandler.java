/*
 * Stand-in for the ANT Android library (stubs/): receives the events of the ANT adapter.
 */
package com.dsi.ant.channel;

import com.dsi.ant.message.LibConfig;

public interface IAntAdapterEventHandler
{
	void onEventBufferSettingsChange(EventBufferSettings newEventBufferSettings);

	void onBackgroundScanStateChange(BackgroundScanState newBackgroundScanState);

	void onBurstStateChange(BurstState newBurstState);

	void onLibConfigChange(LibConfig newLibConfig);
}
