/*
 * Stand-in for Android's part of a run, which Robolectric leaves to the run: the ANT Radio Service
 * app installed on the device (or not), and ChannelService bound as Android binds it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;

import com.dsi.ant.channel.AntRadio;
import com.pelrorex.wellness.groupmonitoringDB.ChannelService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class AndroidHost
{
	private AndroidHost() {}

	/** A new device, with or without the ANT Radio Service; ChannelService is created for binding. */
	public static void prepare(boolean antRadioServiceInstalled)
	{
		Application app = RuntimeEnvironment.getApplication();
		AntRadio.reset();
		if (antRadioServiceInstalled)
		{
			PackageInfo antRadioService = new PackageInfo();
			antRadioService.packageName = AntRadio.SERVICE_PACKAGE;
			shadowOf(app.getPackageManager()).installPackage(antRadioService);
		}
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChannelService.class),
				Robolectric.buildService(ChannelService.class).create().get().onBind(null));
	}
}
