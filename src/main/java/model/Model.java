/*
 * Base class for an OpenGL scene on a JOGL canvas: init registers the mouse listeners, calls the
 * initLights and init(GL) hooks, then starts a 24 fps animator that drives display. reshape
 * records the canvas size and sets a perspective projection and a camera from the camera and
 * look-at fields. display rebuilds the perspective each frame from the shared static zoom, applies
 * the trackball rotation, and calls the redraw hook that subclasses override. The mouse methods
 * are empty here for subclasses to fill.
 */
package model;

import com.sun.opengl.util.FPSAnimator;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.JPanel;

import util.Trackball;
import util.Zoom;

public class Model extends Trackball
		                implements GLEventListener, 
		                           MouseListener,
		                           MouseMotionListener, 
		                           MouseWheelListener
{
	protected int canvasWidth = 0;
	protected int canvasHeight = 0;
	protected FPSAnimator animator = null;
	
	/**
	 * Static, so every Model shares one zoom state.
	 */
	public static Zoom zoom = new Zoom();
	
	public double cameraX;
	public double cameraY;
	public double cameraZ;
	
	public double lookAtX;
	public double lookAtY;
	public double lookAtZ;
		    
    static public final GLU glu = new GLU();
    public GLCanvas canvas = null;
    public Trackball trackball = new Trackball();
    
    public Model()
    {
    	GLCapabilities glcaps = new GLCapabilities();
	    glcaps.setHardwareAccelerated(true);
	    canvas = new GLCanvas(glcaps);
	    canvas.addGLEventListener(this);
    }  
    
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {}
    public void mouseDragged(MouseEvent e) {}
    public void mouseWheelMoved(MouseEvent e) {}
    
    public void init(GLAutoDrawable gld) 
    {
	    GL gl = gld.getGL();
	    initLights(gl);
	    gl.glLoadIdentity(); 
	    
	    // register for mouse, motion and wheel events
	    gld.addMouseListener(this);
	    gld.addMouseMotionListener(this);
	    gld.addMouseWheelListener(this); 
	    
	    trackball.listen(canvas);
	    
	    // Subclass setup runs after the listeners are attached and before the animator starts
	    // calling display.
	    this.init(gl);
	    
	    animator = new FPSAnimator(gld, 24);
	    animator.start();
    }

    public void reshape(GLAutoDrawable drawable, int x, int y, int width,
            int height)
    {
    	float ar = (float)width / (float)height;
    			
    	GL gl = drawable.getGL();

    	gl.glMatrixMode(GL.GL_PROJECTION);

    	gl.glLoadIdentity();
    	// The field of view in degrees shrinks as zoom grows: with max 80 and zoom 40 it is 80 -
    	// 40 + 10 = 50, and at zoom equal to max it is 10.
    	glu.gluPerspective(zoom.getMaxZoom() - zoom.getZoom()+10, ar, 0.01, 60);
    	
    	gl.glMatrixMode(GL.GL_MODELVIEW);
    	gl.glLoadIdentity();

    	glu.gluLookAt(cameraX, cameraY, cameraZ,
    				   lookAtX, lookAtY, lookAtZ,
    				   0, 1.0, 0);
    	// Stored for display, which gets no size arguments.
    	canvasWidth = width;
    	canvasHeight = height;

    }

    public void displayChanged(GLDrawable drawable, boolean modeChanged,
            boolean deviceChanged)
    {
    }

    public void display(GLAutoDrawable drawable)
    {
    	int width = canvasWidth;
    	int height = canvasHeight;
    	GL gl = drawable.getGL();
    	double ar = (double)width / height;
    	gl.glClearColor(0.05f, 0.0f, 0.1f, 1.0f);
    	gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

    	// Saves the modelview matrix so the trackball rotation multiplied in below is undone by
    	// the pop after redraw and does not build up across frames.
    	gl.glPushMatrix();

    	gl.glMatrixMode(GL.GL_PROJECTION);

    	gl.glLoadIdentity();
    	glu.gluPerspective(zoom.getMaxZoom() - zoom.getZoom()+10, ar, 0.01, 60);

    	// mouse tracking
    	gl.glMatrixMode(GL.GL_MODELVIEW);
    	gl.glMultMatrixf(trackball.getRotMatrix(), 0);

    	this.redraw(gl);

    	gl.glPopMatrix();

    	// switch to orthographic mode
    	gl.glPushMatrix();

    	// Leaves the projection orthographic after the frame, at one unit per 100 pixels: an
    	// 800-pixel-wide canvas spans -8 to 8, and the next display call loads the perspective
    	// again.
    	gl.glMatrixMode(GL.GL_PROJECTION);
    	gl.glLoadIdentity();
    	glu.gluOrtho2D(-(double)width / 100.0, width / 100.0,
    		-(double)height / 100.0,  height / 100.0);
    	gl.glMatrixMode(GL.GL_MODELVIEW);
    	gl.glPopMatrix();
    }
    
    public void redraw(GL gl) {}
    public void init(GL gl) {}
    public void initLights(GL gl) {}
    public JPanel createIndex() {return null;}
    public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {}
    public void mouseWheelMoved(MouseWheelEvent e) {}

}
