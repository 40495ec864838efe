package util;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Virtual trackball: a drag on the component rotates the view about the axis perpendicular to the
 * drag. The rotation is kept as a unit quaternion (x, y, z, w), so it stays a pure rotation.
 */
public class Trackball extends MouseAdapter
{
	private float[] rotation = {0, 0, 0, 1};
	private float[] lastPoint;
	
	public void listen(Component component)
	{
		component.addMouseListener(this);
		component.addMouseMotionListener(this);
	}
	
	public void reset()
	{
		rotation = new float[] {0, 0, 0, 1};
	}
	
	public void mousePressed(MouseEvent e)
	{
		lastPoint = toSphere(e);
	}
	
	public void mouseDragged(MouseEvent e)
	{
		float[] a = lastPoint;
		float[] b = toSphere(e);
		// The turn from a to b: axis a x b, and a . b as the scalar part.
		float x = a[1] * b[2] - a[2] * b[1];
		float y = a[2] * b[0] - a[0] * b[2];
		float z = a[0] * b[1] - a[1] * b[0];
		float w = a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
		float[] r = rotation;
		float[] q = new float[4];
		// The new turn is applied after the rotation so far.
		q[0] = w * r[0] + x * r[3] + y * r[2] - z * r[1];
		q[1] = w * r[1] - x * r[2] + y * r[3] + z * r[0];
		q[2] = w * r[2] + x * r[1] - y * r[0] + z * r[3];
		q[3] = w * r[3] - x * r[0] - y * r[1] - z * r[2];
		float length = (float)Math.sqrt(q[0] * q[0] + q[1] * q[1] + q[2] * q[2] + q[3] * q[3]);
		for(int i = 0; i < 4; i++)
			q[i] /= length;
		rotation = q;
		lastPoint = b;
	}
	
	/**
	 * Maps a mouse position onto the unit sphere over the component, with y pointing up; points
	 * outside the circle go to its rim.
	 */
	private float[] toSphere(MouseEvent e)
	{
		Component c = e.getComponent();
		float x = (2f * e.getX() - c.getWidth()) / Math.max(1, c.getWidth());
		float y = (c.getHeight() - 2f * e.getY()) / Math.max(1, c.getHeight());
		float d = x * x + y * y;
		if(d > 1)
			return new float[] {x / (float)Math.sqrt(d), y / (float)Math.sqrt(d), 0};
		return new float[] {x, y, (float)Math.sqrt(1 - d)};
	}
	
	/**
	 * The rotation as a 4x4 matrix in OpenGL's column-major order.
	 */
	public float[] getRotMatrix()
	{
		float x = rotation[0], y = rotation[1], z = rotation[2], w = rotation[3];
		return new float[] {
			1 - 2 * (y * y + z * z), 2 * (x * y + w * z), 2 * (x * z - w * y), 0,
			2 * (x * y - w * z), 1 - 2 * (x * x + z * z), 2 * (y * z + w * x), 0,
			2 * (x * z + w * y), 2 * (y * z - w * x), 1 - 2 * (x * x + y * y), 0,
			0, 0, 0, 1};
	}
}
