/*
 * Hosts a Model's canvas in a Swing applet with an optional side panel, reads typed applet
 * parameters with defaults, and stops the model's animator when the applet stops.
 */
package model;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JApplet;
import javax.swing.JPanel;

public class ModelApplet extends JApplet 
{
	protected Model model = null;
	
	public ModelApplet(Model model)
	{
		this.model = model;
	}
	
	protected int getIntParameter(String name, int defaultValue)
	{
		// A missing parameter gives null, which parseInt rejects, so the default comes back.
		try {return Integer.parseInt(getParameter(name));}
		catch(Exception exception) {return defaultValue;}
	}
	
	protected double getDoubleParameter(String name, double defaultValue)
	{
		try {return Double.parseDouble(getParameter(name));}
		catch(Exception exception) {return defaultValue;}
	}
	
	protected boolean getBooleanParameter(String name, boolean defaultValue)
	{
		try 
		{
			String v = getParameter(name);
			// An absent parameter gives the default through the exception, and any text other than
			// on, true or yes gives false.
			return v.equals("on") || v.equals("true") || v.equals("yes");
		}
		catch(Exception exception) {return defaultValue;}
	}
	
	public void getFloatVector(float[] vector, int length, String name)
	{
		// For name LIGHT and length 3 this reads LIGHT_0 to LIGHT_2, each defaulting to 1.
		for(int i = 0; i < length; i++)
			vector[i] = (float)getDoubleParameter(name+"_"+i, 1);		
	}
		
	public void init()
	{	
		Container pane = getContentPane();
		pane.add(model.canvas, BorderLayout.CENTER);
		JPanel indexPanel = model.createIndex();
		if(indexPanel != null) pane.add(indexPanel, BorderLayout.EAST);
	}
		
	public void destroy() {}
	
	public void stop() 
	{ 
		if (model.animator != null) 
		{
			model.animator.stop();
		}
	}
}
