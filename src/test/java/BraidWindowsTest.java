/*
 * Starts Braid both ways it runs. One way is as an applet, whose AppletStub answers getParameter
 * from a map; the other is inside a ModelFrame window on screen. The tests check that parameters
 * reach BraidModel's static settings and that stop(), or closing the window, stops the
 * FPSAnimator. The parameters rewrite statics shared by every BraidModel, so the applet test puts
 * them back in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.opengl.util.FPSAnimator;

import model.ModelApplet;
import model.ModelFrame;

/**
 * The two starts, under a display: the applet as a browser's host runs it, and the application's
 * window.
 */
public class BraidWindowsTest
{
	@Test
	void appletReadsItsParametersAndStopStopsTheAnimator() throws Exception
	{
		final Map<String, String> parameters = new HashMap<String, String>();
		// "abc" is not a number, and a to e cover the forms a flag can take.
		parameters.put("MAX_ZOOM", "abc");
		parameters.put("INIT_ZOOM", "25");
		parameters.put("POINTS_IN_INTERVAL", "4");
		parameters.put("a", "on");
		parameters.put("b", "true");
		parameters.put("c", "yes");
		parameters.put("d", "TRUE");
		parameters.put("e", "1");
		Braid applet = new Braid();
		applet.setStub(new AppletStub()
		{
			public boolean isActive() {return true;}
			public URL getDocumentBase() {return null;}
			public URL getCodeBase() {return null;}
			public String getParameter(String name) {return parameters.get(name);}
			public AppletContext getAppletContext() {return null;}
			public void appletResize(int width, int height) {}
		});
		// Before GL init there is no animator to stop.
		applet.stop();
		try
		{
			applet.init();
			BraidModel model = (BraidModel)BraidModelTest.get(applet, "model");
			model.canvas.setSize(400, 300);
			model.canvas.display();
			assertEquals(80, BraidModel.zoom.getMaxZoom());
			assertEquals(10, BraidModel.zoom.getMinZoom());
			assertEquals(25, BraidModel.zoom.getZoom());
			// getBooleanParameter is private, so it is reached by reflection. Each call passes the
			// opposite default, so only the value read can make the assertion pass.
			Method flag = ModelApplet.class.getDeclaredMethod("getBooleanParameter", String.class, boolean.class);
			flag.setAccessible(true);
			for(String name : new String[] {"a", "b", "c"})
				assertTrue((Boolean)flag.invoke(applet, name, false));
			for(String name : new String[] {"d", "e"})
				assertFalse((Boolean)flag.invoke(applet, name, true));
			// A missing parameter returns the default.
			assertTrue((Boolean)flag.invoke(applet, "absent", true));
			FPSAnimator animator = (FPSAnimator)BraidModelTest.get(model, "animator");
			assertTrue(animator.isAnimating());
			applet.stop();
			assertFalse(animator.isAnimating());
			// Once a frame the animator already sent to the EDT has run, four points a level: strand
			// 1 ends the first crossing at point 5.
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> {});
			Strand second = (Strand)((Vector<?>)BraidModelTest.get(model, "strand")).get(1);
			assertEquals(0.75f, second.getPoint(5)[0], 1e-4);
		}
		finally
		{
			// Puts back the statics the parameters changed, so later tests in the same JVM start
			// from these settings.
			BraidModel.MAX_ZOOM = 90;
			BraidModel.MIN_ZOOM = 5;
			BraidModel.INIT_ZOOM = 30;
			BraidModel.POINTS_IN_INTERVAL = 20;
		}
	}
	
	@Test
	void frameShowsTheCanvasAndThePanelAndClosingStopsTheAnimator() throws Exception
	{
		BraidModel model = new BraidModel();
		final ModelFrame frame = new ModelFrame(model);
		frame.setVisible(true);
		try
		{
			assertTrue(SwingUtilities.isDescendingFrom(model.canvas, frame));
			// Every generator button, the view and braid buttons, and Play must be in the frame's
			// content pane.
			for(String button : new String[] {"1", "-1", "5", "-5", "Reset braid", "Reset view", "Cancel braid", "Play"})
				assertNotNull(BraidModelTest.button(frame.getContentPane(), button), button);
			// Showing the canvas runs the model's GL init, which starts the animator.
			for(int i = 0; i < 500 && BraidModelTest.get(model, "animator") == null; i++)
				Thread.sleep(10);
			FPSAnimator animator = (FPSAnimator)BraidModelTest.get(model, "animator");
			assertTrue(animator.isAnimating());
			// ModelFrame sets EXIT_ON_CLOSE; DISPOSE_ON_CLOSE keeps the closing event from ending
			// the test JVM, while the window listener still calls stop().
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			assertFalse(animator.isAnimating());
		}
		finally
		{
			frame.dispose();
		}
	}
}
