/*
 * Drives a BraidModel the way a user does: clicking Swing buttons found in the panel from
 * createIndex(), sending mouse and wheel events to its canvas, and calling canvas.display() once
 * per frame. start() builds a fresh model for each test and draws one frame so the strands exist.
 * It then stops the animator, so frames advance only when a test calls frame(). Private state
 * (word, currentMovement, freeze, strand, animator) is read by reflection through get(). reduce()
 * presses play and steps frames until the movement is back to STATIC.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.opengl.util.FPSAnimator;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.implementation.StubMethod;
import net.bytebuddy.matcher.ElementMatchers;

/**
 * Drives a BraidModel as Braid.main joins it: its panel from createIndex(), its canvas drawn
 * through the renderer stand-in, one frame per canvas.display().
 */
public class BraidModelTest
{
	/**
	 * The word present right after start-up and again after Reset braid.
	 */
	static final List<Integer> DEFAULT_WORD = Arrays.asList(-2, -1, -3, 2, 1, 2, 3, -4, -1, 2, 4, -3);
	
	BraidModel model;
	JPanel panel;
	
	@BeforeEach
	void start() throws Exception
	{
		model = new BraidModel();
		panel = model.createIndex();
		// The canvas is not in a window, so it is sized by hand before the first display() draws a
		// frame.
		model.canvas.setSize(400, 300);
		model.canvas.display();
		// Frames are driven by hand below; a frame the animator already sent to the EDT runs first.
		((FPSAnimator)get(model, "animator")).stop();
		// An empty invokeAndWait returns only after every event queued before it on the EDT has
		// run.
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> {});
	}
	
	/**
	 * Walks up from the object's class through its superclasses and returns the first declared
	 * field with this name, private or not; an unknown name ends in a NullPointerException once
	 * the walk passes Object.
	 */
	static Object get(Object object, String name) throws Exception
	{
		for(Class<?> c = object.getClass(); ; c = c.getSuperclass())
			for(Field field : c.getDeclaredFields())
				if(field.getName().equals(name))
				{
					field.setAccessible(true);
					return field.get(object);
				}
	}
	
	/**
	 * Depth-first search that matches a button by its text or its tooltip; it returns the first
	 * match, or null when none is found.
	 */
	static AbstractButton button(Container container, String textOrTip)
	{
		for(Component c : container.getComponents())
		{
			if(c instanceof AbstractButton && (textOrTip.equals(((AbstractButton)c).getText())
					|| textOrTip.equals(((AbstractButton)c).getToolTipText())))
				return (AbstractButton)c;
			if(c instanceof Container && button((Container)c, textOrTip) != null)
				return button((Container)c, textOrTip);
		}
		return null;
	}
	
	static void click(AbstractButton button) throws Exception
	{
		// doClick(0) presses without a visible pause; running it through invokeAndWait makes its
		// action listeners finish before the test goes on.
		SwingUtilities.invokeAndWait(() -> button.doClick(0));
	}
	
	void click(String textOrTip) throws Exception {click(button(panel, textOrTip));}
	/**
	 * Play is reached through the handleButton field, so the lookup does not depend on its
	 * tooltip, which is "Start" after a full reduction.
	 */
	void play() throws Exception {click((AbstractButton)get(model, "handleButton"));}
	
	/**
	 * Each letter clicks the generator button labelled with its signed number, so press(2, -1)
	 * clicks "2" and then "-1".
	 */
	void press(int... letters) throws Exception
	{
		for(int letter : letters)
			click(String.valueOf(letter));
	}
	
	Object word() throws Exception {return get(model, "word");}
	/**
	 * Comparing by toString means the test needs no access to the movement's type.
	 */
	String movement() throws Exception {return get(model, "currentMovement").toString();}
	
	/**
	 * Draws one frame; in the WAIT step it lets the one-shot timer click play before the next one.
	 */
	void frame() throws Exception
	{
		model.canvas.display();
		// Polls for up to 400 rounds of 2 ms while the movement is WAIT and not frozen. Each round
		// flushes the EDT so that a queued timer click can run; a frozen WAIT is not waited on.
		for(int i = 0; i < 400 && movement().equals("WAIT") && !(Boolean)get(model, "freeze"); i++)
		{
			Thread.sleep(2);
			SwingUtilities.invokeAndWait(() -> {});
		}
	}
	
	void reduce() throws Exception
	{
		play();
		// The cap of 20000 frames makes a reduction that never ends fail at the assertion instead
		// of hanging.
		for(int i = 0; i < 20000 && !movement().equals("STATIC"); i++)
			frame();
		assertEquals("STATIC", movement());
	}
	
	@Test
	void firstFrameBuildsTheDefaultWordOnFiveStrands() throws Exception
	{
		assertEquals(DEFAULT_WORD, word());
		assertEquals(5, get(model, "braidWidth"));
		Vector<?> strands = (Vector<?>)get(model, "strand");
		assertEquals(5, strands.size());
		// This word's permutation is the identity: each strand ends where it started, 12 levels down.
		for(int s = 0; s < 5; s++)
		{
			Strand strand = (Strand)strands.get(s);
			// Strand s starts and ends at x = 0.15(2s+1): 0.15 for strand 0 up to 1.35 for strand
			// 4.
			assertEquals(0.15f * (2 * s + 1), strand.getPoint(0)[0], 1e-4);
			assertEquals(0.15f * (2 * s + 1), strand.getLastPoint()[0], 1e-4);
			// Twelve letters, one unit down each, end every strand at y = -12.
			assertEquals(-12, strand.getLastPoint()[1], 1e-4);
		}
		// The first letter -2 crosses positions 1 and 2: strand 1 ends that level at position 2.
		assertArrayEquals(new float[] {0.75f, -1, 0}, ((Strand)strands.get(1)).getPoint(21), 1e-4f);
	}
	
	@Test
	void eachFrameLeavesTheMatrixStacksAndModeAsItFoundThem() throws Exception
	{
		// Matrices pushed and not popped on the modelview (0) and projection (1) stacks, and the mode.
		int[] depth = new int[2];
		int[] mode = {0};
		// Methods matched by a later rule take precedence in ByteBuddy, so every GL call does
		// nothing except the three matrix calls, which are counted. setGL makes display() use this
		// GL.
		model.canvas.setGL((GL)new ByteBuddy().subclass(Object.class).implement(GL.class)
				.method(ElementMatchers.isAbstract()).intercept(StubMethod.INSTANCE)
				.method(ElementMatchers.namedOneOf("glMatrixMode", "glPushMatrix", "glPopMatrix"))
				.intercept(InvocationHandlerAdapter.of((proxy, method, args) -> {
					if(method.getName().equals("glMatrixMode"))
						mode[0] = (Integer)args[0] == GL.GL_PROJECTION ? 1 : 0;
					else
						depth[mode[0]] += method.getName().equals("glPushMatrix") ? 1 : -1;
					return null;
				}))
				.make().load(GL.class.getClassLoader()).getLoaded().getDeclaredConstructor().newInstance());
		// Three frames, so any push or pop left unbalanced on a frame adds up and shows.
		for(int i = 0; i < 3; i++)
			model.canvas.display();
		assertArrayEquals(new int[] {0, 0, 0}, new int[] {depth[0], depth[1], mode[0]});
	}
	
	@Test
	void generatorButtonsAppendLettersAndWidenTheStrands() throws Exception
	{
		press(5);
		assertEquals(13, ((List<?>)word()).size());
		assertEquals(5, ((List<?>)word()).get(12));
		// Generator 5 crosses positions 5 and 6, so the strands widen to 6 without waiting for a
		// frame.
		assertEquals(6, ((Vector<?>)get(model, "strand")).size());
		click("Cancel braid");
		// The [0] placeholder is dropped before the first real letter.
		press(2, -1);
		assertEquals(Arrays.asList(2, -1), word());
		// After Cancel, the widest letter, 2, needs 3 strands; the strand list follows only on the
		// next frame.
		assertEquals(3, get(model, "braidWidth"));
		frame();
		assertEquals(3, ((Vector<?>)get(model, "strand")).size());
	}
	
	@Test
	void resetRestoresTheDefaultWordAndCancelStopsAMovement() throws Exception
	{
		press(1, 1);
		click("Reset braid");
		assertEquals(DEFAULT_WORD, word());
		play();
		frame();
		assertNotEquals("STATIC", movement());
		click("Cancel braid");
		assertEquals(Arrays.asList(0), word());
		assertEquals("STATIC", movement());
		// A cancelled braid keeps one strand for its [0] placeholder.
		assertEquals(1, get(model, "braidWidth"));
		frame();
		assertEquals(1, ((Vector<?>)get(model, "strand")).size());
	}
	
	@Test
	void playReducesHandlesToTheEnd() throws Exception
	{
		// The default word is a trivial braid.
		reduce();
		assertEquals(Arrays.asList(0, 0), word());
		click("Cancel braid");
		// The letters 3 and -3 cancel each other, leaving 1, 2, -1.
		press(1, 2, -1, 3, -3);
		reduce();
		assertEquals(Arrays.asList(1, 2, -1), word());
	}
	
	@Test
	void stopFreezesAMovementAndPlayResumesIt() throws Exception
	{
		play();
		for(int i = 0; i < 5; i++)
			frame();
		play();
		// The second play stops the movement, so movementTime and the word must stay fixed over
		// the next five frames.
		Object time = get(model, "movementTime");
		String frozen = word().toString();
		for(int i = 0; i < 5; i++)
			frame();
		assertEquals(time, get(model, "movementTime"));
		assertEquals(frozen, word().toString());
		play();
		frame();
		assertNotEquals(time, get(model, "movementTime"));
	}
	
	@Test
	void playWithoutAHandleChangesNothing() throws Exception
	{
		click("Cancel braid");
		play();
		assertEquals(Arrays.asList(0), word());
		press(1, 2, -1);
		// 1, 2, -1 has no cancelling pair, so play leaves it STATIC and unchanged.
		play();
		assertEquals(Arrays.asList(1, 2, -1), word());
		assertEquals("STATIC", movement());
		click("Cancel braid");
		press(1, -1);
		reduce();
		assertEquals(Arrays.asList(0, 0), word());
		// Play on the fully reduced braid.
		play();
		assertEquals(Arrays.asList(0, 0), word());
		assertEquals("STATIC", movement());
		assertEquals("Start", ((AbstractButton)get(model, "handleButton")).getToolTipText());
	}
	
	void wheel(int notches)
	{
		// Unit scroll of amount 1 with wheelRotation notches: -1 zooms in one step, +1 out one
		// step, and ±1000 clamps at the limits.
		model.canvas.dispatchEvent(new MouseWheelEvent(model.canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0,
				false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, notches));
	}
	
	@Test
	void wheelZoomsOneStepANotchWithinTheLimits() throws Exception
	{
		assertEquals(BraidModel.INIT_ZOOM, BraidModel.zoom.getZoom());
		wheel(-1);
		assertEquals(BraidModel.INIT_ZOOM + 1, BraidModel.zoom.getZoom());
		wheel(2);
		assertEquals(BraidModel.INIT_ZOOM - 1, BraidModel.zoom.getZoom());
		wheel(1000);
		assertEquals(BraidModel.MIN_ZOOM, BraidModel.zoom.getZoom());
		wheel(-1000);
		assertEquals(BraidModel.MAX_ZOOM, BraidModel.zoom.getZoom());
	}
	
	void mouse(int id, int x, int y)
	{
		model.canvas.dispatchEvent(new MouseEvent(model.canvas, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				MouseEvent.BUTTON1));
	}
	
	@Test
	void dragRotatesTheViewAndResetViewUndoesIt() throws Exception
	{
		// On the 400 × 300 canvas, (200, 150) maps to the top of the sphere, (0, 0, 1). (260, 150)
		// gives x = (520 - 400)/400 = 0.3 and z = √0.91, so the cross product is (0, 0.3, 0), a
		// turn about y only. That makes m[5] = 1 and m[8] = 2wy > 0.
		mouse(MouseEvent.MOUSE_PRESSED, 200, 150);
		mouse(MouseEvent.MOUSE_DRAGGED, 260, 150);
		float[] m = model.trackball.getRotMatrix();
		// A drag to the right turns the view about the vertical axis, front to the right.
		assertEquals(1, m[5], 1e-5);
		assertTrue(m[8] > 0.1);
		// A diagonal drag turns about a tilted axis. The upper-left 3 × 3 columns must still be
		// orthonormal with determinant 1, so the result remains a pure rotation.
		mouse(MouseEvent.MOUSE_DRAGGED, 300, 40);
		m = model.trackball.getRotMatrix();
		for(int i = 0; i < 3; i++)
			for(int j = 0; j < 3; j++)
				assertEquals(i == j ? 1 : 0, m[4 * i] * m[4 * j] + m[4 * i + 1] * m[4 * j + 1] + m[4 * i + 2] * m[4 * j + 2], 1e-5);
		float determinant = m[0] * (m[5] * m[10] - m[6] * m[9]) - m[4] * (m[1] * m[10] - m[2] * m[9])
				+ m[8] * (m[1] * m[6] - m[2] * m[5]);
		assertEquals(1, determinant, 1e-5);
		assertNotEquals(1, m[0], 1e-3);
		click("Reset view");
		// Reset view brings back the identity.
		assertArrayEquals(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}, model.trackball.getRotMatrix());
	}
	
	@Test
	void strandEditsPastTheEndAppendOrAreIgnored()
	{
		Strand strand = new Strand();
		float[] point = {1, 2, 3};
		// On an empty strand, index 5 is past the end and appends; index 0 then inserts at the
		// front, and index 2 is past the end and is ignored.
		strand.addPoint(5, point);
		strand.addPoint(0, new float[3]);
		strand.removePoint(2);
		assertEquals(2, strand.getLength());
		// setPoint writes into the stored array.
		strand.setPoint(1, new float[] {4, 5, 6});
		assertArrayEquals(new float[] {4, 5, 6}, point);
	}
}
