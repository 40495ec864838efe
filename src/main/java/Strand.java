/*
 * Holds one strand as an ordered list of x, y, z float triples plus an RGB color in the 0 to 1
 * range; the getters hand out the live vector and arrays, so callers see later edits.
 */
import java.awt.Color;
import java.util.Vector;

public class Strand
{
	Vector<float[]> points;
	private float[] floatColor;
	
	public Strand()
	{
		points = new Vector<float[]>();
		floatColor = new float[3];
	}
	
	public int getLength()
	{
		return points.size();
	}
	
	public Vector<float[]> getPoints()
	{
		return points;
	}
	
	public float[] getPoint(int i)
	{
		return points.get(i);
	}
	
	public float[] getLastPoint()
	{
		return points.lastElement();
	}
	
	/**
	 * Copies the three components into the existing array, so anyone holding that point sees the
	 * change.
	 */
	public void setPoint(int i, float[] newPoint)
	{
		points.get(i)[0] = newPoint[0];
		points.get(i)[1] = newPoint[1];
		points.get(i)[2] = newPoint[2];		
	}
	
	public void removePoint(int i)
	{
		if(i < points.size())
			points.removeElementAt(i);						
	}
	
	public void clear()
	{
		points.removeAllElements();
	}
	
	/**
	 * Inserts before pos, while any pos at or past the end appends instead.
	 */
	public void addPoint(int pos, float[] point)
	{
		if(pos < points.size())
		{
			points.add(pos,point);					
		}		
		else
			points.addElement(point);			
	}
	
	public void addPoint(float x, float y, float z)
	{
		float[] tmp = new float[3];
		tmp[0] = x;
		tmp[1] = y;
		tmp[2] = z;
		addPoint(tmp);
	}
	
	public void addPoint(float[] point)
	{
		points.addElement(point);		
	}
	
	public float[] getFloatColor()
	{
		return floatColor;
	}
	
	public void setFloatColor(Color color) 
	{
		color.getRGBColorComponents(floatColor);		
	}
	
	public void setFloatColor(float red, float green, float blue)
	{
		floatColor[0] = red;
		floatColor[1] = green;
		floatColor[2] = blue;
	}
}
