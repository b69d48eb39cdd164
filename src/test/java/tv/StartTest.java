package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

import tv.store.Strings;
import tv.ui.label.ImageTextItem;

/** Job 1 and 23: the start shows the splash, sets the program up and stops at the licence check. */
public class StartTest {

	@Test
	public void startShowsSplashThenTheLicenceCheckRefuses() throws Exception {
		TvHarness.start();
		BufferedImage splash = ImageIO.read(getClass().getResource("/images/36.png"));
		assertEquals(splash.getRGB(120, 160) & 0xffffff, TvHarness.splashPixel & 0xffffff);

		// No stored credentials: the language list's top bar is up when the check refuses.
		assertTrue(TvHarness.startTopBar instanceof ImageTextItem);
		assertNotNull(Strings.texts[9]);
		boolean inCheck = false;
		for (StackTraceElement e : TvHarness.startFailure.getStackTrace()) {
			inCheck |= e.getClassName().equals("tv.action.LicenseCheckAction");
		}
		assertTrue("refused by the licence check: " + TvHarness.startFailure, inCheck);
		assertNotNull(TVMIDlet.getPanelManager());
		assertNotNull(TVMIDlet.getState());
	}
}
