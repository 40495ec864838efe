/*
 * Stand-in for a browser's applet host. Usage: AppletHost CLASS [NAME=VALUE ...]. It creates the
 * applet, answers getParameter from the NAME=VALUE pairs as a page's <param> tags would, shows it
 * in a window and calls init() and start(); closing the window calls stop() and destroy() and
 * ends the program.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public class AppletHost
{
	public static void main(String[] args) throws Exception
	{
		final Map<String, String> parameters = new HashMap<String, String>();
		for(int i = 1; i < args.length; i++)
		{
			int split = args[i].indexOf('=');
			parameters.put(args[i].substring(0, split), args[i].substring(split + 1));
		}
		final Applet applet = (Applet)Class.forName(args[0]).newInstance();
		final JFrame frame = new JFrame(args[0]);
		applet.setStub(new AppletStub()
		{
			public boolean isActive() {return frame.isVisible();}
			public URL getDocumentBase() {return null;}
			public URL getCodeBase() {return null;}
			public String getParameter(String name) {return parameters.get(name);}
			public AppletContext getAppletContext() {return null;}
			public void appletResize(int width, int height) {}
		});
		frame.getContentPane().add(applet);
		frame.setSize(800, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
			}
		});
		applet.init();
		frame.setVisible(true);
		applet.start();
	}
}
