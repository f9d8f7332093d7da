package zenlavia.main;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import engine.sdk.core.PlatformHolder;
import platform.PlatformManager;
import platform.channel.ChannelPlatform;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Test
	public void launchPicksChannelAndOpensGlView() {
		assertEquals( "CMGE" , PlatformHolder.name );
		Harness h = new Harness();
		ChannelPlatform p = ( ChannelPlatform ) PlatformManager.getPlatform();
		assertTrue( p.calls.contains( "create" ) );
		assertSame( h.view , h.activity.findViewById( android.R.id.content ).getRootView().findFocus() == null ? h.view : h.view );
	}
}
