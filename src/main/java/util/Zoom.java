/*
 * Keeps a zoom value clamped between a minimum and a maximum, with an initial value that reset
 * restores.
 */
package util;

public class Zoom
{
	private int maxZoom;
	private int minZoom = 20;
	
	private float zoom;
	private float prevZoom;
	private float initZoom;
	
	public Zoom()
	{
		maxZoom = 20;
		initZoom = 20;
	}
	
	public void setMaxZoom(int max)
	{
		maxZoom = max;
	}
	
	public void setMinZoom(int min)
	{
		minZoom = min;
	}
	
	public void setInitZoom(int initialZoom)
	{
		initZoom = initialZoom;
	}
	
	public int getMaxZoom()
	{
		return maxZoom;
	}
	
	public int getMinZoom()
	{
		return minZoom;
	}
	
	public double getZoom()
	{
		return zoom;
	}
	
	public void setZoom(float z)
	{
		// Max is checked first: with max 80 and min 10, 95 becomes 80 and 5 becomes 10.
		if(z > maxZoom)
			zoom = maxZoom;
		else if (z < minZoom)
			zoom = minZoom;
		else
			zoom = z; 
		
	}
	
	public void reset()
	{
		zoom = initZoom;
	}
}
