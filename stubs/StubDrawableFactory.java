/*
 * Stand-in for JOGL's native renderer. JOGL 1.1.1's native libraries are served by no registry
 * reachable here, so this factory, selected with -Dopengl.factory.class.name=StubDrawableFactory,
 * gives every GLCanvas a drawable and context whose GL does nothing. The canvas still runs its
 * listeners' init, reshape and display; only the drawing itself shows nothing.
 */
import javax.media.opengl.AbstractGraphicsConfiguration;
import javax.media.opengl.AbstractGraphicsDevice;
import javax.media.opengl.GL;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLCapabilitiesChooser;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawable;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLException;
import javax.media.opengl.GLPbuffer;

import java.awt.Component;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.StubMethod;
import net.bytebuddy.matcher.ElementMatchers;

public class StubDrawableFactory extends GLDrawableFactory
{
	/**
	 * GL has too many methods for java.lang.reflect.Proxy, so its do-nothing class is generated.
	 */
	private static final Class<?> NO_GL = new ByteBuddy().subclass(Object.class).implement(GL.class)
			.method(ElementMatchers.isAbstract()).intercept(StubMethod.INSTANCE)
			.make().load(GL.class.getClassLoader()).getLoaded();
	
	public AbstractGraphicsConfiguration chooseGraphicsConfiguration(GLCapabilities capabilities,
			GLCapabilitiesChooser chooser, AbstractGraphicsDevice device)
	{
		return null;
	}
	
	public GLDrawable getGLDrawable(Object target, GLCapabilities capabilities, GLCapabilitiesChooser chooser)
	{
		return new Drawable((Component)target, capabilities);
	}
	
	public boolean canCreateGLPbuffer() {return false;}
	public boolean canCreateExternalGLDrawable() {return false;}
	
	public GLPbuffer createGLPbuffer(GLCapabilities capabilities, GLCapabilitiesChooser chooser,
			int width, int height, GLContext shareWith)
	{
		throw new GLException("no pbuffers in the renderer stand-in");
	}
	
	public GLContext createExternalGLContext()
	{
		throw new GLException("no external contexts in the renderer stand-in");
	}
	
	public GLDrawable createExternalGLDrawable()
	{
		throw new GLException("no external drawables in the renderer stand-in");
	}
	
	/**
	 * A drawable for one component that is also its own context.
	 */
	static class Drawable extends GLContext implements GLDrawable
	{
		private Component component;
		private GLCapabilities capabilities;
		private GL gl;
		private boolean created = false;
		
		Drawable(Component component, GLCapabilities capabilities)
		{
			this.component = component;
			this.capabilities = capabilities;
			try {gl = (GL)NO_GL.newInstance();}
			catch(Exception exception) {throw new GLException(exception);}
		}
		
		public GLContext createContext(GLContext shareWith) {return this;}
		public void setRealized(boolean realized) {}
		public void setSize(int width, int height) {}
		public int getWidth() {return component.getWidth();}
		public int getHeight() {return component.getHeight();}
		public void swapBuffers() {}
		public GLCapabilities getChosenGLCapabilities() {return capabilities;}
		
		public GLDrawable getGLDrawable() {return this;}
		
		public int makeCurrent()
		{
			setCurrent(this);
			if(created)
				return CONTEXT_CURRENT;
			created = true;
			return CONTEXT_CURRENT_NEW;
		}
		
		public void release() {setCurrent(null);}
		public void copy(GLContext source, int mask) {}
		public void destroy() {}
		public boolean isSynchronized() {return true;}
		public void setSynchronized(boolean isSynchronized) {}
		public GL getGL() {return gl;}
		public void setGL(GL gl) {this.gl = gl;}
	}
}
