/*
 * Drives the App under Robolectric and checks how SectionManager lays out, replaces, times and
 * adds ads to a Section. Each test gets a fresh activity from start, which also gives the manager
 * two image resources and one shading and sets the shared ad unit id. Sections are built by
 * section and shown by show, which loads them and then drains the main looper so layout passes and
 * work posted to the main thread finish before any assertion. BarManager's static table keeps one
 * view per bar name, so the same bar views move from section to section.
 */
package com.alvetra.android.caponate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetra.android.caponate.resource.Resource;
import com.alvetra.android.caponate.resource.ResourceImage;
import com.alvetra.android.caponate.section.Section;
import com.alvetra.android.caponate.tools.AdManager;
import com.alvetra.android.caponate.tools.BarManager;
import com.alvetra.android.elements.ElementImage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Two colours, top then bottom, compared against the body's gradient.
	 */
	static final int[] SHADING = {0xFF102030, 0xFF405060};
	
	ActivityController<App> controller;
	App app;
	SectionManager manager;
	
	@Before
	public void start() {
		// setup runs onCreate, so SectionManager.instance and the content view exist before the
		// next lines read them.
		controller = Robolectric.buildActivity(App.class).setup();
		app = controller.get();
		manager = SectionManager.instance;
		// Index 0 loads as the header image, which each section gets by default; index 1 has no
		// asset and drives the missing-image test.
		manager.resources = new Resource[] {new ResourceImage("header"), new ResourceImage("missing")};
		manager.shadings = new int[][] {SHADING};
		// The ad id is static, so it is set here before any section requests an ad.
		AdManager.getAdId().id = "test-unit";
	}
	
	// a screen reads body_top, as the app's sections extend Section
	static class Screen extends Section {
		int bodyTop() { return body_top; }
	}
	
	// header image 0, top bars a and b, bottom bars c and d
	Screen section(String... bars) {
		Screen s = new Screen();
		s.header = new Header();
		s.barNames = bars;
		s.barPositions = new byte[] {0, 0, 1, 1};
		return s;
	}
	
	Section show(Section s) {
		manager.loadSection(s);
		// Without idling, views have no coordinates yet and posted work has not run.
		shadowOf(Looper.getMainLooper()).idle();
		return s;
	}
	
	View bar(String name) {
		// Asking for a name not yet shown creates a new, unplaced bar.
		return BarManager.getBar(name).view;
	}
	
	View content() {
		// Child 0 of the content frame is whatever the activity shows: layout_app, or the
		// interstitial while it is up.
		return ((ViewGroup)app.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	@Test
	public void startsShowingTheAppLayout() {
		assertSame(manager.layout_app, content());
	}
	
	@Test
	public void layoutPlacesHeaderBarsAndShadedBody() {
		Screen s = section("a", "b", "c", "d");
		show(s);
		View header = s.header_image.view, body = s.body_view;
		
		// body_top holds only the header's height, not that of the bars below it.
		assertEquals(header.getHeight(), s.bodyTop());
		
		assertEquals(0, header.getTop());
		assertEquals(manager.getDisplayWidth(), header.getWidth());
		assertEquals(header.getBottom(), bar("a").getTop());
		assertEquals(bar("a").getBottom(), bar("b").getTop());
		// Bottom bars stack upward: c, the first listed, sits lowest and d sits above it.
		assertEquals(manager.layout_app.getHeight(), bar("c").getBottom());
		assertEquals(bar("d").getBottom(), bar("c").getTop());
		assertEquals(bar("b").getBottom(), body.getTop());
		assertEquals(bar("d").getTop(), body.getBottom());
		assertArrayEquals(SHADING, ((GradientDrawable)body.getBackground()).getColors());
	}
	
	@Test
	public void barListEndsAtARepeatedName() {
		Section s = show(section("a", "b", "b", "c"));
		// Names after the repeated b are dropped, so c is never placed.
		assertEquals(4, manager.layout_app.getChildCount()); // header, a, b, body
		assertSame(bar("a"), manager.layout_app.getChildAt(1));
		assertSame(bar("b"), manager.layout_app.getChildAt(2));
		// The second top bar placed has the id after ID_BAR; with no bottom bars the id stays -1.
		assertEquals(Section.ID_BAR + 1, s.lastTopBarId);
		assertEquals(-1, s.lastBottomBarId);
	}
	
	@Test
	public void missingHeaderImageIsPrintedAndTheRestIsPlaced() {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures error output to find the missing file's name; finally restores it even if show
		// throws.
		System.setErr(new PrintStream(printed));
		Section s = section("a", "b", "c", "d");
		s.header.resource_index = 1;
		try {
			show(s);
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("missing.png"));
		// With no header image, the first bar starts at the very top.
		assertEquals(0, bar("a").getTop());
		assertEquals(bar("b").getBottom(), s.body_view.getTop());
		assertEquals(bar("d").getTop(), s.body_view.getBottom());
	}
	
	@Test
	public void backgroundImageTallerThanTheBodyIsPaddedByTheOverflow() {
		Section s = section("a", "b", "c", "d");
		s.imageElements = new ElementImage[] {new ElementImage(new ResourceImage("tall"), null, 100, 1, 0, app)};
		show(s);
		ElementImage image = s.imageElements[0];
		assertSame(s.biv, image.view.getParent());
		assertSame(s.body_view, s.biv.getParent());
		// The padding equals the overflow: an image 900 px tall in a 600 px body gets a top
		// padding of 300.
		assertEquals(image.height - s.body_view.getHeight(), image.view.getPaddingTop());
	}
	
	@Test
	public void secondSectionReplacesTheFirst() {
		Section first = section("a", "b", "c", "d");
		first.imageElements = new ElementImage[] {new ElementImage(new ResourceImage("tall"), null, 100, 1, 0, app)};
		show(first);
		Section second = show(section("c", "d", "a", "b"));
		
		// Unloading the first section empties its body, resets both bar ids to -1 and drops its
		// header view.
		assertEquals(0, first.body_view.getChildCount());
		assertEquals(-1, first.lastTopBarId);
		assertEquals(-1, first.lastBottomBarId);
		assertNull(first.header_image.view);
		// Six children: header, four bars and body, the bars now in swapped places.
		assertEquals(6, manager.layout_app.getChildCount());
		assertSame(second.header_image.view, manager.layout_app.getChildAt(0));
		assertSame(second.body_view, manager.layout_app.getChildAt(5));
		assertEquals(second.header_image.view.getBottom(), bar("c").getTop());
	}
	
	Section timedExit() {
		Section s = section("a", "b", "c", "d");
		// The waits below, at 100 ms and then 600 ms, bracket this timer value of 300.
		s.timer = 300;
		s.timer_action = 5;
		return s;
	}
	
	@Test
	public void exitTimerClosesTheAppOnlyWhileItsSectionIsShown() throws InterruptedException {
		show(timedExit());
		Thread.sleep(100);
		// The looper is drained after each wait so work queued for the main thread runs before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.isFinishing());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.isFinishing());
		
		// The first activity is finishing, so a fresh one and a new manager are built.
		start();
		show(timedExit());
		// Replacing the timed section before its timer ends must keep the app open.
		show(section("a", "b", "c", "d"));
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.isFinishing());
	}
	
	@Test
	public void rotationLaysTheSectionOutAgain() {
		Section s = show(section("a", "b", "c", "d"));
		int width = manager.getDisplayWidth();
		// Landscape changes the display width; since App handles the change itself, the same
		// activity stays, as checked next.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		shadowOf(Looper.getMainLooper()).idle();
		
		assertSame(app, controller.get());
		assertNotEquals(width, manager.getDisplayWidth());
		assertEquals(manager.getDisplayWidth(), s.header_image.view.getWidth());
		assertEquals(manager.getDisplayWidth(), bar("b").getWidth());
		assertEquals(BarManager.getBar("b").height, bar("b").getHeight());
		// After rotation the cached height is summed again from the new header and top-bar
		// heights.
		assertEquals(s.header_image.view.getHeight() + bar("a").getHeight() + bar("b").getHeight(), s.topBarsAndHeaderHeight);
		assertEquals(bar("b").getBottom(), s.body_view.getTop());
	}
	
	@Test
	public void onlineResources() {
		Section s = section("a");
		assertFalse(s.hasOnlineResources());
		// An online header resource or any online image element makes the section online.
		manager.resources[0].isOnline = true;
		assertTrue(s.hasOnlineResources());
		manager.resources[0].isOnline = false;
		s.imageElements = new ElementImage[] {new ElementImage(new ResourceImage("tall"), null, 100, 1, 0, app)};
		s.imageElements[0].resource.isOnline = true;
		assertTrue(s.hasOnlineResources());
		// An index outside resources, with no images, gives false instead of throwing.
		s.header.resource_index = 60000;
		s.imageElements = null;
		assertFalse(s.hasOnlineResources());
	}
	
	@Test
	public void exitPointParamsAndPlacedViews() {
		Section s = section("a");
		assertFalse(s.hasExitPoint());
		s.commands = new Command[] {new Command(), new Command()};
		// Commands left at action 0 are not exits; any command with action 5 is.
		assertFalse(s.hasExitPoint());
		s.commands[0].action = 5;
		assertTrue(s.hasExitPoint());
		
		assertNull(s.getParam("p"));
		s.resetParams();
		s.addParam("p", "v");
		assertEquals("v", s.getParam("p"));
		s.resetParams();
		assertNull(s.getParam("p"));
		
		RelativeLayout layout = manager.layout_app;
		View box = new View(app);
		// Left, top, right and bottom: 10, 20, 110, 70 give a box 100 wide and 50 high.
		s.addView(layout, box, 10, 20, 110, 70);
		ElementImage image = new ElementImage(new ResourceImage("a"), null, 50, 1, 0, app);
		// Loading at width 200 and 50 percent gives a bitmap 100 px wide, which addViewWrapped
		// places at top 30 at its own size.
		image.load(200);
		s.addViewWrapped(layout, image, 30);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, box.getLeft());
		assertEquals(20, box.getTop());
		assertEquals(100, box.getWidth());
		assertEquals(50, box.getHeight());
		assertEquals(30, image.view.getTop());
		assertEquals(100, image.view.getWidth());
		assertEquals(image.height, image.view.getHeight());
	}
	
	Section adSection(String... bars) {
		manager.include_ads = true;
		Section s = section(bars);
		s.ads = true;
		show(s);
		// the interstitial takes over when its ad comes: close it to see the section
		((ViewGroup)manager.adInterstitial.getChildAt(0)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return s;
	}
	
	@Test
	public void adStripSitsAboveTheBottomBars() {
		Section s = adSection("a", "b", "c", "d");
		View strip = AdManager.getInstance().adsLayout;
		// With ads, the strip fills the gap between the body and the bottom bars.
		assertEquals(bar("d").getTop(), strip.getBottom());
		assertEquals(AdManager.getInstance().h_ad, strip.getHeight());
		assertEquals(strip.getTop(), s.body_view.getBottom());
		assertTrue(((ViewGroup)strip).getChildAt(0) instanceof com.google.ads.AdView);
		
		// With no bottom bars the strip sits at the bottom of the layout.
		adSection("a", "b");
		assertEquals(manager.layout_app.getHeight(), strip.getBottom());
	}
	
	@Test
	public void noAdStripWhenAdsAreOffForTheAppOrTheSection() {
		Section s = section("a", "b", "c", "d");
		s.ads = true;
		show(s);
		// Ads need both the app flag and the section flag; here the app flag is still off.
		assertNull(AdManager.getInstance().adsLayout.getParent());
		assertEquals(bar("d").getTop(), s.body_view.getBottom());
		
		manager.include_ads = true;
		s = show(section("a", "b", "c", "d"));
		assertNull(AdManager.getInstance().adsLayout.getParent());
		assertEquals(bar("d").getTop(), s.body_view.getBottom());
		// Nor does the interstitial take over when the section has ads off.
		assertSame(manager.layout_app, content());
	}
	
	@Test
	public void interstitialTakesOverOnceAndCloses() {
		manager.include_ads = true;
		Section s = section("a", "b", "c", "d");
		s.ads = true;
		manager.loadSection(s);
		AdInterstitial interstitial = manager.adInterstitial;
		com.google.ads.AdView ad = interstitial.vADmobInterstitial;
		show(s);
		// Loading the section twice keeps one interstitial ad view.
		assertSame(ad, interstitial.vADmobInterstitial);
		assertEquals(2, interstitial.getChildCount());
		assertSame(interstitial, content());
		
		ViewGroup header = (ViewGroup)interstitial.getChildAt(0);
		assertEquals(0xFF1A171C, ((ColorDrawable)header.getBackground()).getColor());
		ImageView close = (ImageView)header.getChildAt(0);
		// The close icon is a tenth of the display width, e.g. 48 px on a 480 px display.
		assertEquals(manager.getDisplayWidth() / 10, close.getDrawable().getIntrinsicWidth());
		assertSame(ad, interstitial.getChildAt(1));
		// The placeholder ad arrived during show's looper drain.
		assertEquals("Ad", ((TextView)ad.getChildAt(0)).getText().toString());
		assertTrue(ad.getTop() >= header.getBottom());
		
		close.performClick();
		assertSame(manager.layout_app, content());
		// A later ad after closing must not bring the interstitial back.
		ad.loadAd(new com.google.ads.AdRequest());
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(manager.layout_app, content());
	}
}
