package tv;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;

import tv.app.ui.MainCanvas;
import tv.request.BaseRequest;
import tv.request.VersionRequest;
import tv.app.ui.items.popup.BasePage;
import tv.ui.item.HeaderItem;
import tv.ui.widgets.Panel;
import tvstub.TvServiceStub;

/**
 * Starts the stub TV service and the MIDlet under MicroEmulator once per test JVM, the way the
 * README's start does, and lets tests press keys and read what the program left on its canvas.
 */
public final class TvHarness {

	/** What ended the start thread: the licence check's refusal. */
	public static volatile Throwable startFailure;
	/** Every exception that ended a thread: the licence check refuses on the request threads too. */
	public static final Vector<Throwable> failures = new Vector<Throwable>();
	/** The canvas's centre pixel one second into the start, while the splash shows. */
	public static int splashPixel;
	/** The top bar the start had put up when the licence check refused. */
	public static volatile Object startTopBar;
	private static boolean started;

	private TvHarness() {
	}

	public static synchronized TVMIDlet start() throws Exception {
		if (!started) {
			started = true;
			int port = TvServiceStub.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
			System.setProperty("http.nonProxyHosts", "");
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					if (startFailure == null) {
						startTopBar = TVMIDlet.getCanvas().getTopBar();
						startFailure = e;
					}
					failures.add(e);
					e.printStackTrace();
				}
			});
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"--propertiesjad", "tv.jad", "--resizableDevice", "240", "320", "tv.TVMIDlet" });
			// The display too: a Display.getDisplay racing startPoint's would give two displays.
			await("the canvas", () -> TVMIDlet.getCanvas() != null && TVMIDlet.getDisplay() != null);
			Thread.sleep(1000);
			javax.microedition.lcdui.Image shot = javax.microedition.lcdui.Image.createImage(240, 320);
			canvas().paint(shot.getGraphics());
			int[] pixel = new int[1];
			shot.getRGB(pixel, 0, 1, 120, 160, 1, 1);
			splashPixel = pixel[0];
			await("the start thread to end", () -> startFailure != null);
		}
		return midlet();
	}

	/** Registers a new user through the version check (request_id 1), as RegisterCommand does. */
	public static synchronized void signIn() throws Exception {
		start();
		if (TVMIDlet.getState().pair != null) {
			return;
		}
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("version", midlet().getAppProperty("MIDlet-Version"));
		params.put("lng_id", TVMIDlet.langId());
		params.put("request_id", "1");
		Panel before = screen();
		run(new VersionRequest(params, midlet(), -1));
		await("sign-in", () -> TVMIDlet.getState().pair != null);
		awaitScreen(before);
	}

	/**
	 * Signs in and picks the first country, operator and zone with FIRE, as a user would, up to
	 * the home screen, whose licence check refuses.
	 */
	public static synchronized void setUp() throws Exception {
		signIn();
		if (TVMIDlet.getState().settings != null) {
			return;
		}
		int refusals = failures.size();
		for (int i = 0; i < 2; i++) {
			Panel before = screen();
			key(FIRE);
			awaitScreen(before);
		}
		key(FIRE);
		await("the home screen's licence check", () -> failures.size() > refusals);
	}

	public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6,
			RIGHT_SOFT = -7;

	/** Waits for a new screen with rows in place of the one given. */
	public static Panel awaitScreen(Panel before) throws Exception {
		await("a new screen", () -> {
			try {
				Panel now = screen();
				return now != null && now != before && now.getItems().size() > 0;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return screen();
	}

	public static TVMIDlet midlet() {
		return (TVMIDlet) MIDletBridge.getCurrentMIDlet();
	}

	public static MainCanvas canvas() {
		return TVMIDlet.getCanvas();
	}

	/** Presses and releases a key, then lets the display handle it. */
	public static void key(int code) throws Exception {
		DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
		da.keyPressed(code);
		da.keyReleased(code);
		settle();
	}

	/** Closes the page on the canvas on the display's thread, as a key press would. */
	public static void dismiss() throws Exception {
		Display.getDisplay(midlet()).callSerially(BasePage::dismiss);
		settle();
	}

	/** Waits until the display's queue has run twice over (key handlers, then repaints). */
	public static void settle() throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (working() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		for (int i = 0; i < 2; i++) {
			final CountDownLatch latch = new CountDownLatch(1);
			Display.getDisplay(midlet()).callSerially(latch::countDown);
			latch.await(5, TimeUnit.SECONDS);
		}
	}

	/** Whether another thread still runs a request, an action or a screen's build (or the stub's answer). */
	private static boolean working() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : e.getValue()) {
				String c = frame.getClassName();
				if (c.startsWith("tv.request.") || c.startsWith("tv.action.") || c.startsWith("tv.app.screens.")
						|| c.startsWith("tvstub.")) {
					return true;
				}
			}
		}
		return false;
	}

	public static void await(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
		settle();
	}

	/** Runs a request or task on this thread, as its caller's thread would. */
	public static void run(Runnable request) throws Exception {
		request.run();
		settle();
	}

	/** Parses a reply of the service with the request's own parser, as run() does. */
	public static Object parse(BaseRequest request, String reply) throws Exception {
		Method parse = request.getClass().getDeclaredMethod("parseResponse", byte[].class);
		parse.setAccessible(true);
		return parse.invoke(request, (Object) reply.getBytes("UTF-8"));
	}

	/** Takes a reply the stand-in never gives through the request as run() does: parse, then handleAction. */
	public static void reply(BaseRequest request, String reply) throws Exception {
		Field result = BaseRequest.class.getDeclaredField("result");
		result.setAccessible(true);
		result.set(request, parse(request, reply));
		Field code = BaseRequest.class.getDeclaredField("actionCode");
		code.setAccessible(true);
		Method handle = request.getClass().getDeclaredMethod("handleAction", int.class);
		handle.setAccessible(true);
		handle.invoke(request, code.get(request));
		settle();
	}

	public static BufferedImage frame() throws Exception {
		settle();
		return (BufferedImage) ((J2SEMutableImage) ((DeviceImpl) DeviceFactory.getDevice())
				.getEmulatorContext().getDisplayComponent().getDisplayImage()).getImage();
	}

	static BufferedImage copy(BufferedImage image) {
		BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		copy.getGraphics().drawImage(image, 0, 0, null);
		return copy;
	}

	public static Panel screen() throws Exception {
		return (Panel) get(canvas(), "overlay");
	}

	public static Vector rows() throws Exception {
		return screen().getItems();
	}

	public static BasePage popup() {
		return canvas().getPopup();
	}

	public static HeaderItem softKeys() {
		return (HeaderItem) canvas().getSoftKeys();
	}

	/** Reads a field the program keeps private, walking up the class chain. */
	public static Object get(Object target, String name) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// the next class up
			}
		}
		throw new NoSuchFieldException(name);
	}

	static MIDletAccess access() {
		return MIDletBridge.getMIDletAccess();
	}
}
