/*
 * Runs the braid model either as an applet, taking zoom limits and points per interval from applet
 * parameters, or as a standalone frame through main, which reads no parameters.
 */
import model.Model;
import model.ModelApplet;
import model.ModelFrame;

public class Braid extends ModelApplet
{
	public Braid()
	{
		super(new BraidModel());
	}
	
	public void init()
	{
    	BraidModel.MAX_ZOOM =            getIntParameter("MAX_ZOOM", 80);
    	BraidModel.MIN_ZOOM =            getIntParameter("MIN_ZOOM", 10);
    	BraidModel.INIT_ZOOM =           getIntParameter("INIT_ZOOM", 40);
    	BraidModel.POINTS_IN_INTERVAL =  getIntParameter("POINTS_IN_INTERVAL", 10);
			
		// The static settings must be in place before this call puts the model's canvas on screen.
		super.init();
	}
	
	public static void main(String[] args) 
	{
		Model model = new BraidModel();
		ModelFrame app = new ModelFrame(model);
		app.setVisible(true);
    }
}
