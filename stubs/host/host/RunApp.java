/*
 * Starts the app as Android does: MainActivity, the launcher activity, under Robolectric, with the
 * ANT Radio Service present and ChannelService bound (AndroidHost), then prints what the screen
 * shows. Run it with: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrorex.wellness.groupmonitoringDB.MainActivity;
import com.pelrorex.wellness.groupmonitoringDB.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RunApp
{
	@Test
	public void run()
	{
		AndroidHost.prepare(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("MainActivity started" + (next == null ? "" : "; it opened " + next.getComponent().getShortClassName()));
		System.out.println("Dialog shown: " + shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		System.out.println("ANT status: " + ((TextView) activity.findViewById(R.id.antstatus)).getText());
	}
}
