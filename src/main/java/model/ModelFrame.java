package model;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Application window: shows the model laid out as ModelApplet does, and stops its animator on close.
 */
public class ModelFrame extends JFrame 
{
	public ModelFrame(Model model)
	{
		final ModelApplet applet = new ModelApplet(model);
		applet.init();
		getContentPane().add(applet);
		setSize(800, 600);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
			}
		});
	}
}
