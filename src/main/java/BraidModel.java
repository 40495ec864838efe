/*
 * Renders a braid as coloured tubes in OpenGL and animates handle reduction of its word. Each
 * letter ±k in the word is a crossing of columns k-1 and k, its sign picks which strand lies on
 * the +z side, and 0 is a straight level. On each redraw the word is turned into point lists for
 * one Strand per column, and those points are drawn as spheres and cylinders. Swing buttons built
 * in createIndex append letters, reset or clear the word, and press play, which drives the phase
 * machine in currentMovement. findHandle picks free cancellation (INVERSE) or handle reduction
 * (STRAIGHT_INCREASING then HANDLE); both end in STRAIGHT_DECREASING and WAIT, whose timer clicks
 * play again until no handle is left. movementTime is the clock every phase interpolates with, and
 * init must run before redraw because it creates the word, strands and offset tables.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.net.URL;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUquadric;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import model.Model;

class BraidModel extends Model {
    /**
     * Multiplier on movementStep while straight levels grow, so STRAIGHT_INCREASING reaches 1
     * after about 23 calls (1/0.045) instead of about 67.
     */
    private float ispeedfactor = 3.0f;
    /**
     * Multiplier on movementStep while straight levels collapse; recalculateBraid also uses it to
     * shrink braidHeight and close up the levels below.
     */
    private float dspeedfactor = 1.0f;
    private static final GLU aglu = new GLU();
    /**
     * The quadric comes from the class-wide GLU instance and is reused by every gluSphere and
     * gluCylinder call in drawStrand and makeCylinder.
     */
    GLUquadric quadric = aglu.gluNewQuadric();    
   
    /**
     * One Strand per column, indexed by strand identity rather than by current column;
     * currentPermutation maps a column to the Strand that is in it at a given level.
     */
    private Vector<Strand> strand;  
    /**
     * Word of signed generator indices; a lone 0, or a pair of zeros left by a finished reduction,
     * serves as the placeholder for an empty braid.
     */
    private Vector<Integer> word;
    /**
     * Word indices strictly inside the handle whose |letter| is one less than the handle's; filled
     * by findLeftCrossing once the straight levels are in place and read by the HANDLE drawing.
     */
    private Vector<Integer> leftCrossing;
    /**
     * Word indices of the zero levels being grown or collapsed; during handle reduction it first
     * holds pairs (i, i+1) that insertStraightStrand turns into the positions of the inserted
     * zeros.
     */
    private Vector<Integer> straightStrandIndex = new Vector<Integer>();
    /**
     * Phase clock that redraw advances from 0 to about 1; each phase switches when it reaches 1
     * and sets it back to 0.
     */
    private float movementTime;
    /**
     * Base increment of movementTime per redraw; 1/0.015 gives about 67 calls for HANDLE, INVERSE
     * and the collapse of straight levels.
     */
    private float movementStep = 0.015f;
    private float stringRadius = 0.03f;
    /**
     * Radius of each crossing arc; neighbouring columns sit 2×cylinderRadius apart, column j
     * centred at x=(2j+1)×0.15.
     */
    private float cylinderRadius = 0.15f;
    /**
     * Drawn height in levels, one per letter; redraw scales y by 3/braidHeight so the whole braid
     * always spans three units, and the straight-level phases change it gradually.
     */
    private float braidHeight;
    /**
     * Display-list id of the end bar, compiled once in init and called twice per redraw.
     */
    private int fixingEnds;
    /**
     * Column count, kept at least max|letter|+1; calculateMinDim only ever raises it, and clearing
     * the braid (case 688) is the one place it drops back to 1.
     */
    private int braidWidth;
    private float[][] aid3d; // arrays of arrays that are created once in the init function
    /**
     * apx tables serve positive letters and anx tables negative ones; the over variants keep z≥0
     * and the under variants z≤0, each being a mirror of anxunder in x, z or both.
     */
    private float[][] apxover;
    private float[][] apxunder;
    private float[][] anxover;
    private float[][] anxunder;
    /**
     * RGB rows for each strand colour; calculateMinDim allocates them and initStrand fills them,
     * so the two must run in that order.
     */
    private float[][] currentFloatColor;
    /**
     * Word indices of the two letters cancelled in the INVERSE phase, set by findHandle; -1 when
     * no cancellation is running.
     */
    private int freeReducingIndex[] = { -1, -1 };
    /**
     * Word indices of the opening and closing handle letters found by findHandle; handleIndex[1]
     * is -1 when the last search found none.
     */
    private int handleIndex[] = { -1, -1 };
    /**
     * Column-to-strand map that recalculateBraid resets to the identity and swaps after every
     * nonzero letter.
     */
    private int[] currentPermutation;
    /**
     * Animation phases: STATIC idles, WAIT schedules the next play click, and the other four each
     * run movementTime from 0 to 1 before moving on.
     */
    private enum movement {
        STATIC, STRAIGHT_INCREASING, STRAIGHT_DECREASING, HANDLE, INVERSE, WAIT;
    }
    private movement currentMovement = movement.STATIC;
    /**
     * When true, redraw neither advances movementTime nor changes phase, but still rebuilds the
     * strands so a paused phase stays on screen.
     */
    private boolean freeze;
    private Color[] currentColor;

    // buttons
    private JButton resetButton;
    private JButton cancelButton;
    private JButton resetViewButton;
    private JButton s1p;
    private JButton s1m;
    private JButton s2p;
    private JButton s2m;
    private JButton s3p;
    private JButton s3m;
    private JButton s4p;
    private JButton s4m;
    private JButton s5p;
    private JButton s5m;
    private JButton handleButton;
    /**
     * Zoom bounds and start value passed to the inherited zoom control in init.
     */
    static int MAX_ZOOM = 90, MIN_ZOOM = 5, INIT_ZOOM = 30;
    /**
     * Samples per level: the precomputed offset tables hold 20 points and the live arcs 21, with p
     * running from 0 to 1 inclusive.
     */
    static int POINTS_IN_INTERVAL = 20;
    /**
     * RGB of both end bars.
     */
    static float[] endsColor = { 0.65f, 0.65f, 0.45f };

    float[] light_ambient = { 0.4f, 0.4f, 0.4f, 1f };
    /**
     * With w = 0, OpenGL treats this as a directional light shining from the direction (10, 8, 6).
     */
    float[] light_position = { 10f, 8f, 6f, 0f };
    float[] light_diffuse = { 0.8f, 0.8f, 0.8f, 1f };

    /**
     * Places the camera at z = 3 looking at the origin; the word, strands and GL state are created
     * later in init.
     */
    BraidModel(){
        cameraX = 0;
        cameraY = 0;
        cameraZ = 3.0;
        lookAtX = 0.0;
        lookAtY = 0.0;
        lookAtZ = 0.0;
           
        
    }
    /**
     * Appends the default twelve-letter word without clearing it, so callers clear first; its
     * largest |letter| is 4, which gives five columns.
     */
    private void setWord() {
        // word : -2.-1.-3.2.1.2.3.-4.-1.2.4.-3
        word.add(-2);
        word.add(-1);
        word.add(-3);
        word.add(2);
        word.add(1);
        word.add(2);
        word.add(3);
        word.add(-4);
        word.add(-1);
        word.add(2);
        word.add(4);
        word.add(-3);
    }
    
    /**
     * Swaps the play button's icon and tip: true shows the play image with "Start", false the stop
     * image with "Stop". handleButton is created in createIndex, which therefore has to run first.
     */
    void setPlay(boolean play) {
    	if (play) {
    		handleButton.setIcon(createImageIcon("images/play_t.png", ""));
    		handleButton.setToolTipText("Start");
    	} else {
    		handleButton.setIcon(createImageIcon("images/freeze_t.png", ""));
    		handleButton.setToolTipText("Stop");
    	}
    }
    
    /**
     * Dispatches button and wheel codes: 11 zoom, 688 clear, 690 view reset, 699 default word, 7k0
     * and 7k1 append +k and -k for k from 1 to 5, and 800 collapses the zero levels; any other
     * code does nothing.
     */
    void setParameter(int index, int value) {
    	switch (index) {
    	// zoom
    	case 11:
    		zoom.setZoom(value);
        	break;
        // remove braid
    	case 688:
    		// Clearing leaves the placeholder word [0] with a single column, so later drawing
    		// still has one level and one strand.
    		word.clear();
    		word.add(0);
        	braidWidth = 1;
        	braidHeight = 1;
       		for (int s = 0; s < strand.size(); s++) {
       			strand.get(s).clear();
       		}
       		strand.clear();
       		initStrand();
       		straightStrandIndex.clear();
       		freeReducingIndex[1] = freeReducingIndex[0] = -1;
       		handleIndex[0] = handleIndex[1] = -1;
       		currentMovement = movement.STATIC;
       		break;
       	// reset view
    	case 690:
    		trackball.reset();
    		break;
       	// reset braid
    	case 699:
    		// braidWidth is not lowered here, so after a wider word the extra columns stay on
    		// screen as straight strands.
    		word.clear();
    		setWord();
       		initStrand();
       		straightStrandIndex.clear();
       		freeReducingIndex[1] = freeReducingIndex[0] = -1;
       		handleIndex[0] = handleIndex[1] = -1;
       		currentMovement = movement.STATIC;
       		break;
       		// add 1
    	case 710:
    		// A word of at most two letters that starts with 0 is the placeholder from clearing
    		// ([0]) or from a reduction that ended on two zeros ([0,0]), so it is dropped before
    		// the first real letter is appended.
    		if (word.size() <= 2) {
	    		if (word.get(0) == 0) word.clear();
	    	}
    		word.add(1);
    		// A ±1 letter needs two columns: with fewer strands everything is rebuilt with new
    		// colours; otherwise calculateMinDim only refreshes the height and the per-column
    		// buffers.
    		if (strand.size() < 2) initStrand(); else calculateMinDim();
    		break;
    	case 711:
       		// add -1
    		if (word.size() <= 2) {
        		if (word.get(0) == 0) word.clear();
        	}
       		word.add(-1);
    		if (strand.size() < 2) initStrand(); else calculateMinDim();
    		break;
    	case 720:
    		if (word.size() <= 2) {
        		if (word.get(0) == 0) word.clear();
        	}
    		word.add(2);
    		// Same pattern for generator 2, which needs three strands; the cases for 3, 4 and 5
    		// repeat it, each needing k+1 strands.
    		if (strand.size() < 3) initStrand(); else calculateMinDim();
    		break;
    	case 721:
       		// add -2
    		if (word.size() <= 2) {
        		if (word.get(0) == 0) word.clear();
        	}
       		word.add(-2);
    		if (strand.size() < 3) initStrand(); else calculateMinDim();
    		break;
    	case 730:
    		if (word.size() <= 2) {
        		if (word.get(0) == 0) word.clear();
        	}
    		word.add(3);
    		if (strand.size() < 4) initStrand(); else calculateMinDim();
    		break;
    	case 731:
       		// add -3
    		if (word.size() <= 2) {
        		if (word.get(0) == 0) word.clear();
        	}
       		word.add(-3);
    		if (strand.size() < 4) initStrand(); else calculateMinDim();
    		break;
    	case 740:
    		if (word.size() <= 2) {
        		if (word.get(0) == 0) word.clear();
        	}
    		word.add(4);
    		if (strand.size() < 5) initStrand(); else calculateMinDim();
    		break;
    	case 741:
       		// add -4
    		if (word.size() <= 2) {
        		if (word.get(0) == 0) word.clear();
        	}
       		word.add(-4);
    		if (strand.size() < 5) initStrand(); else calculateMinDim();
    		break;
    	case 750:
    		if (word.size() <= 2) {
        		if (word.get(0) == 0) word.clear();
        	}
    		word.add(5);
    		if (strand.size() < 6) initStrand(); else calculateMinDim();
    		break;
    	case 751:
       		// add -5
    		if (word.size() <= 2) {
        		if (word.get(0) == 0) word.clear();
        	}
       		word.add(-5);
    		if (strand.size() < 6) initStrand(); else calculateMinDim();
    		break;

       	case 800:
       		// remove the straight strands
       		findStraightStrand();
    		// The collapse only starts when the word holds zeros, and movementTime restarts so the
    		// levels shrink from their full height.
    		if (!straightStrandIndex.isEmpty()) {
        		movementTime = 0;
    			currentMovement = movement.STRAIGHT_DECREASING;			
    		}
    		break;
    	default:
    		break;
    	}	
    }
        
    @Override
    public void initLights(GL gl) {
        // Two-sided lighting also lights back faces, such as the inside of the open GLU cylinders;
        // light 0 gives 0.4 grey ambient and 0.8 grey diffuse.
        gl.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE, GL.GL_TRUE);
        gl.glLightfv(GL.GL_LIGHT0, GL.GL_AMBIENT, light_ambient, 0);
        gl.glLightfv(GL.GL_LIGHT0, GL.GL_DIFFUSE, light_diffuse, 0);
        gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, light_position, 0);
        gl.glShadeModel(GL.GL_SMOOTH);
        gl.glEnable(GL.GL_LIGHTING);
        gl.glEnable(GL.GL_LIGHT0);
        gl.glEnable(GL.GL_DEPTH_TEST);
    }

    /**
     * Rebuilds the strand list from scratch: calculateMinDim fixes braidWidth and allocates the
     * colour rows first, then each column gets a new Strand with a hue spread evenly around the
     * colour wheel.
     */
    private void initStrand() {
        calculateMinDim();
        strand = new Vector<Strand>();
        for (int i = 0; i < braidWidth; i++) {
            Strand s = new Strand();
            strand.addElement(s);
        }
        currentColor = new Color[braidWidth];
        for (int s = 0; s < braidWidth; s++) {
            // Hue is 1-(s+1)/braidWidth; with five strands that is 0.8, 0.6, 0.4, 0.2 and 0.0, so
            // the last strand is red.
            currentColor[s] = Color.getHSBColor(1 - (float) (s + 1) / braidWidth, 0.9f, 0.8f);
            strand.get(s).setFloatColor(currentColor[s]);
            // getRGBColorComponents writes into a non-null array it is given and returns it, so
            // the row allocated by calculateMinDim is filled in place.
            currentFloatColor[s] = currentColor[s].getRGBColorComponents(currentFloatColor[s]);
        }
    }
    
    /**
     * Sets zoom bounds and GL state, builds the default word and strands, precomputes the
     * per-level offset tables, compiles the end bar and lays out the static braid. freeze starts
     * true, so nothing animates until play is pressed and a handle is found.
     */
    @Override
    public void init(GL gl) {
    	zoom.setMaxZoom(MAX_ZOOM);
    	zoom.setMinZoom(MIN_ZOOM);
    	zoom.setInitZoom(INIT_ZOOM);
   	 	zoom.setZoom(INIT_ZOOM);
       
        gl.glLineWidth(3.0f);
        gl.glPointSize(3.0f);

        // GL_COLOR_MATERIAL lets the glColor3fv calls for strands and end bars set ambient and
        // diffuse material while lighting is on.
        gl.glEnable(GL.GL_COLOR_MATERIAL);
        gl.glColorMaterial(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT_AND_DIFFUSE);

        // word and leftCrossing are first created here; setParameter and the button actions assume
        // they already exist.
        word = new Vector<Integer>();
        leftCrossing = new Vector<Integer>();
        setWord();
        initStrand();

        freeze = true;
        // Initialize POINTS needed to move
        aid3d = new float[POINTS_IN_INTERVAL][3];
        apxover = new float[POINTS_IN_INTERVAL][3];
        apxunder = new float[POINTS_IN_INTERVAL][3];
        anxover = new float[POINTS_IN_INTERVAL][3];
        anxunder = new float[POINTS_IN_INTERVAL][3];
        for (int i = 0; i < POINTS_IN_INTERVAL; i++) {
            // height runs 1/20 … 1, so the last sample of each table ends exactly one level below
            // the start and the start point itself is not repeated.
            float height = (float) (i + 1) / POINTS_IN_INTERVAL;
            float[] vertex;
            vertex = new float[3];
            // aid3d is a straight drop with no sideways motion, used by columns the letter does
            // not touch.
            vertex[0] = 0;
            vertex[1] = -height;
            vertex[2] = 0;
            aid3d[i] = vertex;
            // A forstrand spline from angle 0 to π: x goes from 0 to -2r while y falls by height,
            // so a strand following anxunder moves one column left on the -z side. apxover mirrors
            // it in z, apxunder in x, and anxover in both.
            vertex = calculateSplineOnCylinder(height, 0f, (float) Math.PI, true);
            anxunder[i] = new float[3];
            anxunder[i][0] = vertex[0];
            anxunder[i][1] = vertex[1];
            anxunder[i][2] = vertex[2];
            anxover[i] = new float[3];
            anxover[i][0] = -vertex[0];
            anxover[i][1] = vertex[1];
            anxover[i][2] = -vertex[2];
            apxunder[i] = new float[3];
            apxunder[i][0] = -vertex[0];
            apxunder[i][1] = vertex[1];
            apxunder[i][2] = vertex[2];
            apxover[i] = new float[3];
            apxover[i][0] = vertex[0];
            apxover[i][1] = vertex[1];
            apxover[i][2] = -vertex[2];
        }
        // The end bar is a closed box 2r wide, 2×stringRadius tall and 0.4 deep, built from six
        // quads; redraw scales it by braidWidth in x so it spans every column.
        fixingEnds = gl.glGenLists(1);
        gl.glNewList(fixingEnds, GL.GL_COMPILE);
        gl.glColor3fv(endsColor, 0);
        gl.glBegin(GL.GL_POLYGON);
        gl.glVertex3f(0, 0, -0.2f);
        gl.glVertex3f(0, 0, 0.2f);
        gl.glVertex3f(cylinderRadius * 2, 0, 0.2f);
        gl.glVertex3f(cylinderRadius * 2, 0, -0.2f);
        gl.glEnd();
        gl.glBegin(GL.GL_POLYGON);
        gl.glVertex3f(0, stringRadius * 2, -0.2f);
        gl.glVertex3f(0, stringRadius * 2, 0.2f);
        gl.glVertex3f(cylinderRadius * 2, stringRadius * 2, 0.2f);
        gl.glVertex3f(cylinderRadius * 2, stringRadius * 2, -0.2f);
        gl.glEnd();
        gl.glBegin(GL.GL_POLYGON);
        gl.glVertex3f(0, 0, -0.2f);
        gl.glVertex3f(0, 0, 0.2f);
        gl.glVertex3f(0, stringRadius * 2, 0.2f);
        gl.glVertex3f(0, stringRadius * 2, -0.2f);
        gl.glEnd();
        gl.glBegin(GL.GL_POLYGON);
        gl.glVertex3f(0, 0, 0.2f);
        gl.glVertex3f(cylinderRadius * 2, 0, 0.2f);
        gl.glVertex3f(cylinderRadius * 2, stringRadius * 2, 0.2f);
        gl.glVertex3f(0, stringRadius * 2, 0.2f);
        gl.glEnd();
        gl.glBegin(GL.GL_POLYGON);
        gl.glVertex3f(cylinderRadius * 2, 0, 0.2f);
        gl.glVertex3f(cylinderRadius * 2, 0, -0.2f);
        gl.glVertex3f(cylinderRadius * 2, stringRadius * 2, -0.2f);
        gl.glVertex3f(cylinderRadius * 2, stringRadius * 2, 0.2f);
        gl.glEnd();
        gl.glBegin(GL.GL_POLYGON);
        gl.glVertex3f(cylinderRadius * 2, 0, -0.2f);
        gl.glVertex3f(0, 0, -0.2f);
        gl.glVertex3f(0, stringRadius * 2, -0.2f);
        gl.glVertex3f(cylinderRadius * 2, stringRadius * 2, -0.2f);
        gl.glEnd();
        gl.glEndList();
        // Lays out the strands once from the offset tables; recalculateBraid rebuilds them on
        // every redraw.
        calculateStaticBraid();
    }

    /**
     * Draws both end bars, fits the braid between them, advances the current phase unless frozen,
     * then rebuilds and draws every strand. The phase step runs before recalculateBraid, so the
     * geometry always reflects the updated movementTime and word.
     */
    @Override
    public void redraw(GL gl) {
        gl.glPushMatrix();
        // The braid spans x from 0 to 2r·braidWidth, so shifting by -r·braidWidth centres the bars
        // on x = 0; the top bar sits at y = 1.5.
        gl.glTranslatef(-braidWidth * cylinderRadius, 1.5f, 0);
        gl.glPushMatrix();
        gl.glScalef(braidWidth, 1, 1);
        gl.glCallList(fixingEnds);
        // Under the x-scale this moves the second bar down by 3.06 to y = -1.56, so its top face
        // meets the braid's bottom at y = -1.5.
        gl.glTranslatef(0, -3 - 2 * stringRadius, 0);
        gl.glCallList(fixingEnds);
        gl.glPopMatrix();
        gl.glPopMatrix();
        // Scaling y by 3/braidHeight and then shifting by braidHeight/2 in scaled units puts the
        // top of the first level at y = 1.5 and the bottom of the last at -1.5; with 12 letters
        // each level is 0.25 tall.
        gl.glScalef(1, 3 / braidHeight, 1);
        gl.glTranslatef(-braidWidth * cylinderRadius, braidHeight / 2, 0);

        if (!freeze) {
            switch (currentMovement) {
                // A one-shot 1 ms Swing timer clicks the play button on the event thread, which
                // runs findHandle for the next step or returns to STATIC when no handle is left.
                case WAIT:
                	ActionListener taskPerformer = new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                        	handleButton.doClick();
                        }
                    };
                    Timer t = new Timer(1, taskPerformer);
                    t.setRepeats(false);
                    t.start();
                	break;
                case STRAIGHT_DECREASING:
                	// Stops when the word has shrunk to two letters that are negatives of each
                	// other, such as [0,0]; those zeros are kept as the empty-braid placeholder
                	// instead of being collapsed.
                	if ((word.size() == 2) && (word.get(0) == -(word.get(1)))) {
                		currentMovement = movement.STATIC;
                		setPlay(true);
                		braidHeight = word.size();
                		straightStrandIndex.clear();
                		break;
                	}
                    // Once movementTime reaches 1 the zero letters are removed and braidHeight is
                    // set to the new word length, replacing the gradual decrements made in
                    // recalculateBraid.
                    movementTime += dspeedfactor * movementStep;
                    if (movementTime >= 1) {
                        movementTime = 0;
                        deleteStraightStrand();
                        braidHeight = word.size();
                        currentMovement = movement.WAIT;
                    }
                    break;

                case STRAIGHT_INCREASING:
                    // Zeros are inserted only on the first call of the phase, while movementTime
                    // is still 0; after one step it is 0.045, above step/2 = 0.0075.
                    if (movementTime <= movementStep / 2)
                        insertStraightStrand();
                    if (movementTime < 1) {
                        movementTime += ispeedfactor * movementStep;
                    } else {
                        movementTime = 0;
                        // leftCrossing is computed only now, from the handleIndex[1] that
                        // insertStraightStrand already shifted past the new zeros.
                        currentMovement = movement.HANDLE;
                        findLeftCrossing();
                    }
                    break;
                case HANDLE:
                	movementTime += movementStep;
                    if (movementTime >= 1) {
                        // reduceHandle overwrites the inserted zeros with new letters and zeroes
                        // both handle letters, so findStraightStrand then finds the former handle
                        // ends as the levels to collapse.
                        reduceHandle();
                		findStraightStrand();
                        currentMovement = movement.STRAIGHT_DECREASING;                        
                        movementTime = 0;
                    }
                    break;

                case INVERSE:
                    movementTime += movementStep;
                    if (movementTime >= 1) {
                        // The cancelled pair becomes two zero letters, which the following
                        // STRAIGHT_DECREASING phase shrinks and then deletes.
                        reduceFree(freeReducingIndex);               
                        straightStrandIndex.add(freeReducingIndex[0]);
                        straightStrandIndex.add(freeReducingIndex[1]);
                        currentMovement = movement.STRAIGHT_DECREASING;
                        freeReducingIndex[1] = -1;
                        movementTime = 0;
                    }
                    break;
                }
            }

        // Geometry is rebuilt even while frozen, so a paused phase stays drawn at its current
        // movementTime.
        recalculateBraid(gl);
        for (int s = 0; s < strand.size(); s++) {
            drawStrand(gl, s);
        }
    }

    /**
     * Draws a strand as a cylinder between each pair of consecutive points and a sphere at every
     * interior point to cover the joints; the first and last points get no sphere.
     */
    private void drawStrand(GL gl, int strandIndex) {
        gl.glColor3fv(strand.get(strandIndex).getFloatColor(), 0);
        for (int i = 1; i < strand.get(strandIndex).getLength() - 1; i++) {
            gl.glPushMatrix();
            gl.glTranslatef(strand.get(strandIndex).getPoint(i)[0], strand.get(strandIndex).getPoint(i)[1], strand
                    .get(strandIndex).getPoint(i)[2]);
            glu.gluSphere(quadric, stringRadius, 10, 10);
            gl.glPopMatrix();
        }
        for (int i = 1; i < strand.get(strandIndex).getLength(); i++) {
            makeCylinder(gl, strand.get(strandIndex).getPoint(i - 1), strand.get(strandIndex).getPoint(i), stringRadius);
        }
    }

    /**
     * Lays out each strand from the offset tables: every level appends 20 points, each measured
     * from the strand's position at the start of that level, so positions build up down the word.
     * currentP maps each column to its strand and is swapped after each letter.
     */
    private void calculateStaticBraid() {
        int s;
        int[] currentP = new int[braidWidth];
        for (s = 0; s < braidWidth; s++) {
            strand.get(s).clear();
            float[] tmp = new float[3];
            tmp[0] = cylinderRadius * (2 * s + 1);
            strand.get(s).addPoint(0, tmp);
        }
        for (s = 0; s < braidWidth; s++)
            currentP[s] = s;
        for (int w = 0; w < word.size(); w++) {
            int letter = word.get(w);
            for (s = 0; s < braidWidth; s++) {
                // lastPoint is taken before the level's 20 points are appended, so every offset is
                // measured from the same level start.
                Strand currentStrand = strand.get(currentP[s]);
                float[] lastPoint = currentStrand.getPoints().lastElement();
                // Column k is the right-hand column of generator k and moves left: apxover on +z
                // for positive letters, anxunder on -z for negative ones.
                if (Math.abs(letter) == s) {
                	// exchange
                    if (letter > 0) {
                        for (int p = 0; p < POINTS_IN_INTERVAL; p++)
                            currentStrand.addPoint(add(lastPoint, apxover[p]));
                    } else {
                        for (int p = 0; p < POINTS_IN_INTERVAL; p++)
                            currentStrand.addPoint(add(lastPoint, anxunder[p]));
                    }
                } else if ((Math.abs(letter) - 1) == s) {
                	// exchange
                    if (letter > 0) {
                        // Column k-1 moves right: apxunder on -z for positive letters, anxover on
                        // +z for negative ones.
                        for (int p = 0; p < POINTS_IN_INTERVAL; p++)
                            currentStrand.addPoint(add(lastPoint, apxunder[p]));

                    } else {
                        for (int p = 0; p < POINTS_IN_INTERVAL; p++)
                            currentStrand.addPoint(add(lastPoint, anxover[p]));
                    }
                } else {
                	// identity
                    for (int p = 0; p < POINTS_IN_INTERVAL; p++)
                        currentStrand.addPoint(add(lastPoint, aid3d[p]));
                }
            }
            // The two crossed strands trade columns in the map, so the next letter moves the
            // strands that are now in those columns.
            calculateNewPermutation(currentP, Math.abs(word.get(w)));
        }
    }

    /**
     * Rebuilds every strand's point list from the word for the current phase and movementTime.
     * Levels run downward from y = 0; currentLevel is the depth of the current level's bottom
     * edge, so a level ends at y = -currentLevel. Each branch appends points for every column, and
     * while the straight-level phases run unfrozen it also adjusts braidHeight.
     */
    private void recalculateBraid(GL gl) {
        int sign;
        float currentLevel = 1;
        // clear strands and set their starting points
        for (int s = 0; s < braidWidth; s++) {
            strand.get(s).clear();
            float[] tmp = new float[3];
            tmp[0] = cylinderRadius * (2 * s + 1);
            strand.get(s).addPoint(0, tmp);
        }
        // initialize currentPermutation
        int j, k, t;
        for (j = 0; j < braidWidth; j++)
            currentPermutation[j] = j;
        for (int i = 0; i < word.size(); i++) {
            gl.glPushMatrix();
            // Run the str.cy. decreasing
            if ((currentMovement == movement.STRAIGHT_DECREASING) && straightStrandIndex.contains(i)) {
                // A zero level being collapsed: its bottom edge is raised by movementTime, so at
                // 0.5 the level is half a unit tall and the levels below move up with it.
                for (j = 0; j < braidWidth; j++) {
                    strand.get(currentPermutation[j]).addPoint((2 * j + 1) * cylinderRadius, -currentLevel
                            + movementTime, 0f);

                }
                if (!freeze) {
                	// While running, each collapsing level also lowers braidHeight by one step per
                	// call, so the redraw scale follows the shrinking braid until redraw resets
                	// braidHeight to word.size().
                	currentLevel += dspeedfactor * movementStep;
                	braidHeight -= dspeedfactor * movementStep;
                }
            }
            // Run the str.cy. increasing
            else if ((currentMovement == movement.STRAIGHT_INCREASING) && straightStrandIndex.contains(i)) {
                // A zero level being grown: its bottom sits movementTime below its top, so its
                // height rises from 0 to a full level.
                for (j = 0; j < braidWidth; j++) {
                    strand.get(currentPermutation[j]).addPoint((2 * j + 1) * cylinderRadius,
                            -currentLevel + (1 - movementTime), 0f);
                }
                if (!freeze) {
                	if (movementTime < 1) {
                		// braidHeight grows by the same step as movementTime while the level
                		// grows, and is set to word.size() once movementTime reaches 1.
                		braidHeight += ispeedfactor * movementStep;
                	}
                	else {
                		braidHeight = word.size();
                	}
                	// With the +1 and +movementTime added after the branches, this level's net
                	// advance is movementTime minus 0.045 while running, or movementTime when
                	// frozen.
                	currentLevel += -1 - ispeedfactor * movementStep;
                } else {
                	currentLevel--;
                }
            }

            // Run the INVERSE
            else if (currentMovement == movement.INVERSE) {
                // Free cancellation of ±k … ∓k, with no ±k or ±(k+1) between them and, for k > 1,
                // no ±(k-1). Both arcs unwind as movementTime grows; the levels between keep their
                // crossings but give columns k-1 and k no points, so each of those strands is one
                // straight cylinder across the gap.
                if (i == freeReducingIndex[0]) {
                    // Columns left of k-1 get a straight point; the loop leaves j = k for the arc
                    // below.
                    for (j = 1; j < Math.abs(word.get(i)); j++) {
                        strand.get(currentPermutation[j - 1]).addPoint((2 * j - 1) * cylinderRadius, 
                        		-currentLevel, 0f);
                    }

                    if (word.get(i) < 0) {
                        for (k = POINTS_IN_INTERVAL; k >= 0; k--) {
                            // left easy "]" moving circle
                            float p = (float) k / POINTS_IN_INTERVAL; 
                            
                            float[] vertex;
                            // Negative letter: the angle at the arc's lower end goes from π to 0
                            // as movementTime goes from 0 to 1, so at 0 it matches the static
                            // crossing and at 1 both strands run straight down their own columns.
                            vertex = calculateSplineOnCylinder(p, (float) Math.PI * (1 - movementTime), 0f, false);

                            float[] tmp;
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j]).addPoint(tmp);
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius - vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = -vertex[2];
                            strand.get(currentPermutation[j - 1]).addPoint(tmp);
                        }
                    } else {
                        for (k = POINTS_IN_INTERVAL; k >= 0; k--) {
                            // right easy "[" moving circle
                            float p = (float) k / POINTS_IN_INTERVAL; 
                            
                            float[] vertex;
                            // Positive letter: the same unwinding from -π, which keeps the strand
                            // leaving column k on the +z side, as in drawStaticBlock.
                            vertex = calculateSplineOnCylinder(p, (float) Math.PI * (-1 + movementTime), 0f, false);

                            float[] tmp;
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j]).addPoint(tmp);
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius - vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = -vertex[2];
                            strand.get(currentPermutation[j - 1]).addPoint(tmp);
                        }
                    }
                    // Columns right of k keep straight points at this level.
                    for (j = Math.abs(word.get(i)) + 1; j < braidWidth; j++) {
                        strand.get(currentPermutation[j]).addPoint((2 * j + 1) * cylinderRadius, -currentLevel, 0f);
                    }
                } else if (i == freeReducingIndex[1]) {
                    for (j = 1; j < Math.abs(word.get(i)); j++) {
                        strand.get(currentPermutation[j - 1]).addPoint((2 * j - 1) * cylinderRadius,-currentLevel, 0f);
                    }

                    if (word.get(i) < 0) {
                        for (k = POINTS_IN_INTERVAL; k >= 0; k--) {
                            // left easy ")" moving circle
                            float p = (float) k / POINTS_IN_INTERVAL; //parametrik cylindir
                            
                            float[] vertex;
                            // path
                            vertex = calculateSplineOnCylinder(p, 0f, (float) Math.PI * (-1 + movementTime), false);

                            float[] tmp;
                            // exchange
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j - 1]).addPoint(tmp);
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius - vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = -vertex[2];
                            strand.get(currentPermutation[j]).addPoint(tmp);
                        }
                    } else {
                        for (k = POINTS_IN_INTERVAL; k >= 0; k--) {
                            // right easy "(" moving circle
                            float p = (float) k / POINTS_IN_INTERVAL; 
                            float[] vertex;
                            vertex = calculateSplineOnCylinder(p, 0f, (float) Math.PI * (1 - movementTime), false);

                            float[] tmp;
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j - 1]).addPoint(tmp);
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius - vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = -vertex[2];
                            strand.get(currentPermutation[j]).addPoint(tmp);
                        }
                    }
                    for (j = Math.abs(word.get(i)) + 1; j < braidWidth; j++)
                        strand.get(currentPermutation[j]).addPoint((2 * j + 1) * cylinderRadius,-currentLevel, 0f);
                } else if ((i > freeReducingIndex[0]) && (i < freeReducingIndex[1])) {
                    // Levels between the pair draw only columns 0…k-2 and k+1 onward.
                    for (j = 0; j < Math.abs(word.get(freeReducingIndex[0])) - 1; j++)
                        drawStaticBlock(gl, i, j, currentLevel);
                    for (j = Math.abs(word.get(freeReducingIndex[0])) + 1; j < braidWidth; j++)
                        drawStaticBlock(gl, i, j, currentLevel);
                } else drawStaticLevel(gl, i, currentLevel);
            }
            // Run the HANDLE
            else if (currentMovement == movement.HANDLE) {
                // sign is 1 when the opening letter is positive and 0 otherwise; it picks the z
                // side of every moving arc below.
                sign = 0;
                if (signum(word.get(handleIndex[0])) > 0)
                    sign = 1;
                if (i < handleIndex[0])
                    drawStaticLevel(gl, i, currentLevel);
                else if (i <= handleIndex[1]) {
                    // Columns 0 to k-3 are static; the loop leaves j = k-2, so j, j+1 and j+2
                    // below are columns k-2, k-1 and k.
                    for (j = 0; j < Math.abs(word.get(handleIndex[0])) - 2; j++)
                        drawStaticBlock(gl, i, j, currentLevel);
                    // A letter ±(k-2) inside the handle crosses columns k-3 and k-2; the loop
                    // above stopped before column k-2, so its crossing is drawn here.
                    t = Math.abs(word.get(handleIndex[0])) - 2;
                    if (Math.abs(word.get(i)) == t)
                        drawStaticBlock(gl, i, t, currentLevel);
                    // Opening letter: column k-2 gets a straight point, and the strand in column k
                    // has its crossing arc shrunk by calculateSplineOnCircle, from the full move
                    // to column k-1 at movementTime 0 to a straight drop at 1.
                    if (i == handleIndex[0]) {
                    	// exchange first
                        strand.get(currentPermutation[j]).addPoint((2 * j + 1) * cylinderRadius, -currentLevel, 0f);
                        for (t = 0; t <= POINTS_IN_INTERVAL; t++) {
                            float p = (float) t / POINTS_IN_INTERVAL; //parametrik cylindir
                            float[] vertex;
                            vertex = calculateSplineOnCircle(p, movementTime, true, true, sign > 0);
                            float[] tmp;
                            tmp = new float[3];
                            tmp[0] = (2 * j + 5) * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j + 2]).addPoint(tmp);
                        }
                        // first exchange last    
                        strand.get(currentPermutation[j + 1]).addPoint((2 * j + 3) * cylinderRadius,
                                -currentLevel - movementTime * (straightStrandIndex.firstElement() - handleIndex[0]) + 1, 0f);
                        // The strand from column k-1 starts with its top lowered by
                        // movementTime·d, where d is the first straight level minus
                        // handleIndex[0]. calculateSplineOnBigCylinder turns its crossing to
                        // column k (time 0) into a drop held 2r out in z (movementTime 0.5), then
                        // into a crossing to column k-2 (1).
                        for (t = 0; t <= POINTS_IN_INTERVAL; t++) {
                            float p = (float) (POINTS_IN_INTERVAL - t) / POINTS_IN_INTERVAL; 
                            // exchange last following str. cy.
                            float[] vertex;
                            if (movementTime < 0.5f) {
                            	vertex = calculateSplineOnBigCylinder(1 - p, movementTime * 2,false, false, sign > 0);
                            } else {
                                vertex = calculateSplineOnBigCylinder(1 - p, 2 - movementTime * 2, true, false, sign > 0);
                            }
                            float[] tmp;
                            tmp = new float[3];
                            tmp[0] = (j + 1.5f) * 2 * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel - movementTime * (straightStrandIndex.firstElement() - handleIndex[0]) + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j + 1]).addPoint(tmp);
                        }
                    } else if (i < handleIndex[1]) {

                            // running on middle
                        	if (leftCrossing.contains(i + 1)) {
                        		// Middle levels: i+1 in leftCrossing marks the zero before a k-1
                        		// letter, i in leftCrossing the letter itself, and i-1 the zero
                        		// after it; other middle levels add no points for columns k-2 to
                        		// k.
                        		strand.get(currentPermutation[j]).removePoint(
                                strand.get(currentPermutation[j]).getLength() - 1);
                        		// calculateSplineOnCircle with time 1-movementTime grows an arc
                        		// out of a straight line, so the column-(k-2) strand ends the
                        		// level movementTime columns further right.
                        		for (t = 0; t <= POINTS_IN_INTERVAL; t++) {
                        			float p = (float) t / POINTS_IN_INTERVAL; 
                                	
                                	float[] vertex;
                                	vertex = calculateSplineOnCircle(p, 1 - movementTime, false, true, sign > 0);
                                    float[] tmp;
                                    tmp = new float[3];
                                    tmp[0] = (j + 0.5f) * 2 * cylinderRadius + vertex[0];
                                    tmp[1] = -currentLevel + vertex[1];
                                    tmp[2] = vertex[2];
                                    strand.get(currentPermutation[j]).addPoint(tmp);
                                    
                                }
                                // The column-(k-1) strand gets one point pushed right by
                                // movementTime columns, reaching column k at 1.
                                strand.get(currentPermutation[j + 1]).addPoint(
                                    ((j + 2 +  movementTime) * 2 - 1) * cylinderRadius, -currentLevel, 0f);
                        		// finish if on the left
                                if ((movementTime >= 0.5f) &&
                                		(leftCrossing.lastElement() != i + 1)) {
                                	  //split second
                                    for (t = 0; t <= POINTS_IN_INTERVAL; t++) {
										float p = (float) t / POINTS_IN_INTERVAL; 
	                                	  float[] vertex;
	                                	  // Past halfway, unless this is the last k-1 letter, the
	                                	  // column-k strand gets an extra arc:
	                                	  // calculateSplineHandle with time 2·movementTime-1 turns
	                                	  // a segment held 2r out in z into a half circle. Its top
	                                	  // slides from column k-1 to column k-2, placed
	                                	  // 1+movementTime levels lower, plus one more unless
	                                	  // before the first k-1 letter.
	                                	  vertex = calculateSplineHandle(p, movementTime * 2 - 1, false, false, sign > 0);
	                                      float[] tmp;
	                                      tmp = new float[3];
	                                      tmp[0] = (2 * j + 5 - movementTime * 4) * cylinderRadius + vertex[0];
	                                      tmp[1] = -currentLevel - 1- movementTime + vertex[1];
	                                      if (leftCrossing.firstElement() != i + 1) tmp[1] -= 1;
	                                      tmp[2] = vertex[2];
	                                      strand.get(currentPermutation[j + 2]).addPoint(tmp);
	                                  }
                                }
                        	} else if (leftCrossing.contains(i)) {
                                // The k-1 letter keeps its crossing and strand assignment from
                                // drawStaticBlock, but its centre slides right by movementTime
                                // columns, from between columns k-2 and k-1 to between k-1 and k.
                                if (word.get(i) > 0) {
                                    for (t = POINTS_IN_INTERVAL; t >= 0; t--) {
										float p = (float) t / POINTS_IN_INTERVAL;
										
	                                	float[] vertex;
	                                	vertex = calculateSplineOnCylinder(p, 0, (float) Math.PI, false);

                                        float[] tmp;
                                        tmp = new float[3];
                                        tmp[0] = (j + 1 + movementTime) * 2 * cylinderRadius + vertex[0];
                                        tmp[1] = -currentLevel + vertex[1];
                                        tmp[2] = vertex[2];
                                        strand.get(currentPermutation[j]).addPoint(tmp);

                                        tmp = new float[3];
                                        tmp[0] = (j + 1 + movementTime) * 2 * cylinderRadius - vertex[0];
                                        tmp[1] = -currentLevel + vertex[1];
                                        tmp[2] = -vertex[2];
                                        strand.get(currentPermutation[j + 1])
                                                .addPoint(tmp);
                                    }
                                } else {
                                    for (t = POINTS_IN_INTERVAL; t >= 0; t--) {
										float p = (float) t / POINTS_IN_INTERVAL;
										
	                                	float[] vertex;
	                                	vertex = calculateSplineOnCylinder(p, (float) Math.PI, 0, false);

                                        float[] tmp;
                                        tmp = new float[3];
                                        tmp[0] = (j + 1 + movementTime) * 2 * cylinderRadius + vertex[0];
                                        tmp[1] = -currentLevel + vertex[1];
                                        tmp[2] = vertex[2];
                                        strand.get(currentPermutation[j + 1]).addPoint(tmp);

                                        tmp = new float[3];
                                        tmp[0] = (j + 1 + movementTime) * 2 * cylinderRadius - vertex[0];
                                        tmp[1] = -currentLevel + vertex[1];
                                        tmp[2] = -vertex[2];
                                        strand.get(currentPermutation[j]).addPoint(tmp);
                                    }
                                }
                            } else if (leftCrossing.contains(i - 1)) {
                            	
							// The zero after a k-1 letter mirrors the zero before it: the
							// column-(k-2) strand's arc starts movementTime columns right and
							// returns to column k-2 by the bottom of the level.
							strand.get(currentPermutation[j]).removePoint(strand.get(currentPermutation[j]).getLength() - 1);
							for (t = 0; t <= POINTS_IN_INTERVAL; t++) {
								float p = (float) t / POINTS_IN_INTERVAL;
								float[] vertex;
								vertex = calculateSplineOnCircle(p, 1 - movementTime, true, true, sign > 0);
								float[] tmp;
								tmp = new float[3];
								tmp[0] = (j + 0.5f + movementTime) * 2 * cylinderRadius + vertex[0];
								tmp[1] = -currentLevel + vertex[1];
								tmp[2] = vertex[2];
								strand.get(currentPermutation[j]).addPoint(tmp);
							}
							strand.get(currentPermutation[j + 1]).addPoint(((j + 2 + movementTime) * 2 - 1) * cylinderRadius, -currentLevel, 0f);
							// part of moving last str. cy.
							if ((movementTime >= 0.5f) && (leftCrossing.firstElement() != i - 1)) {
								// The matching column-k arc after a k-1 letter runs p in reverse
								// with y measured upward, is placed 1+movementTime levels higher,
								// and is skipped after the first k-1 letter.
								for (t = 0; t <= POINTS_IN_INTERVAL; t++) {
									float p = (float) (POINTS_IN_INTERVAL - t) / POINTS_IN_INTERVAL;
									float[] vertex;
									vertex = calculateSplineHandle(p, movementTime * 2 - 1, false, true, sign > 0);
									float[] tmp;
									tmp = new float[3];
									tmp[0] = (2 * j + 5 - movementTime * 4) * cylinderRadius + vertex[0];
									tmp[1] = -currentLevel + 1 + movementTime + vertex[1];
									tmp[2] = vertex[2];
									strand.get(currentPermutation[j + 2]).addPoint(tmp);
								}
							}
                        }
                    }                     
                    else {
                        // Closing letter: column k-2 gets a straight point, and the column-(k-1)
                        // strand's crossing into column k shrinks while its start slides right,
                        // becoming a straight drop in column k at movementTime 1.
                        strand.get(currentPermutation[j]).addPoint((2 * j + 1) * cylinderRadius, -currentLevel, 0f);
                        for (t = 0; t <= POINTS_IN_INTERVAL; t++) {
                            float p = (float) t / POINTS_IN_INTERVAL; //parametrik Cylinder
                            float[] vertex;
                            vertex = calculateSplineOnCircle(p, movementTime, false, true, sign > 0);
                            float[] tmp;
                            tmp = new float[3];
                            tmp[0] = (j + 1.5f + movementTime) * 2 * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j + 1]).addPoint(tmp);
                        }
                        // The column-k strand mirrors the opening big-cylinder morph: a crossing
                        // to column k-1 at 0, the z-offset drop at 0.5, and a crossing from column
                        // k-2 at 1, raised by movementTime × (handleIndex[1] − last straight
                        // level).
                        for (t = 0; t <= POINTS_IN_INTERVAL; t++) {
                            float p = (float) t / POINTS_IN_INTERVAL; //parametrik Cylinder
                            
                            float[] vertex;
                            if (movementTime < 0.5) {
                            	vertex = calculateSplineOnBigCylinder(1 - p, 2 * movementTime, false, true, sign > 0);                                
                            } else {
                            	vertex = calculateSplineOnBigCylinder(1 - p, 2 - movementTime * 2, true, true, sign > 0);
                            }
                            
                            float[] tmp;
                            tmp = new float[3];
                            tmp[0] = (j + 1.5f) * 2 * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel + movementTime * (handleIndex[1] - straightStrandIndex.lastElement()) + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j + 2]).addPoint(tmp);
                        }
                        // This final point fixes the strand's end in column k-1 at the bottom of
                        // the closing level.
                        strand.get(currentPermutation[j + 2]).addPoint(
                              ((j + 2) * 2 - 1) * cylinderRadius, -currentLevel, 0f);
                    }
                    // Columns right of k stay static at every level inside the handle.
                    for (j = Math.abs(word.get(handleIndex[0])) + 1; j < braidWidth; j++)
                        drawStaticBlock(gl, i, j, currentLevel);
                } else
                    drawStaticLevel(gl, i, currentLevel);
            }
            
            else
                // now go in all those levels that do not take part in the movement
                drawStaticLevel(gl, i, currentLevel);
            
            // Each level normally advances currentLevel by one. A collapsing level advances
            // 1-movementTime, plus the step added in its branch while running or minus one step
            // when frozen; a growing level cancels the -1 taken in its branch by adding
            // movementTime.
            currentLevel += 1;
            if ((currentMovement == movement.STRAIGHT_DECREASING) && straightStrandIndex.contains(i)) {
                currentLevel -= movementTime;
                if (freeze) currentLevel -= movementStep;
            }
            else if ((currentMovement == movement.STRAIGHT_INCREASING) && straightStrandIndex.contains(i)) {
            	
                currentLevel += movementTime;
            }
            gl.glPopMatrix();

            // and finally recalculate the permutation
            if (word.get(i) != 0)
                calculateNewPermutation(currentPermutation, Math.abs(word.get(i)));

        }
    }

    /**
     * Appends one level with no animation; drawStaticBlock draws each crossing once for its pair
     * of columns.
     */
    private void drawStaticLevel(GL gl, int i, float currentLevel) {
        for (int j = 0; j < braidWidth; j++)
            drawStaticBlock(gl, i, j, currentLevel);
    }

    /**
     * Appends column j's points for level i. For a letter ±k, the call with j = k adds the
     * 21-point arcs for both strands in columns k-1 and k, the call with j = k-1 adds nothing, and
     * any other column, or a zero letter, gets one point at the bottom of the level.
     */
    private void drawStaticBlock(GL gl, int i, int j, float currentLevel) { // j is the j-th braid thread
        if ((word.get(i) != 0)
                && ((j == Math.abs(word.get(i))) || (j == (Math.abs(word.get(i)) - 1)))) {
                if (j == Math.abs(word.get(i))) {
                	// static
                    gl.glPushMatrix();
                    gl.glTranslatef(j * 2 * cylinderRadius, -currentLevel, 0);
                    if (word.get(i) > 0) {
                        // Positive letter: p runs from 1 to 0 so points go from top to bottom; the
                        // strand from column k-1 swings right on the -z side and the strand from
                        // column k swings left on the +z side.
                        for (int k = POINTS_IN_INTERVAL; k >= 0; k--) {
                            float p = (float) k / POINTS_IN_INTERVAL; //parametric Cylinder

                            float[] vertex;
                            vertex = calculateSplineOnCylinder(p, 0f, (float) Math.PI, false);

                            float[] tmp;
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j - 1]).addPoint(tmp);
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius - vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = -vertex[2];
                            strand.get(currentPermutation[j]).addPoint(tmp);                       
                        }
                    } else {
                        // Negative letter: angles from 0 at the top to π at the bottom swap the
                        // sides, so the strand leaving column k now passes on -z.
                        for (int k = POINTS_IN_INTERVAL; k >= 0; k--) {
                            // right easy ")" spline Cylinder
                            float p = (float) k / POINTS_IN_INTERVAL; //parametrik Cylinder

                            float[] vertex;
                            vertex = calculateSplineOnCylinder(p, (float) Math.PI, 0, false);

                            float[] tmp;
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius + vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = vertex[2];
                            strand.get(currentPermutation[j]).addPoint(tmp);
                            tmp = new float[3];
                            tmp[0] = j * 2 * cylinderRadius - vertex[0];
                            tmp[1] = -currentLevel + vertex[1];
                            tmp[2] = -vertex[2];
                            strand.get(currentPermutation[j - 1]).addPoint(tmp);
                       
                        }
                    }
                    gl.glPopMatrix();
                }
        } else
            strand.get(currentPermutation[j]).addPoint((2 * j + 1) * cylinderRadius, -currentLevel, 0f);
    }

    // Exchange pemutation i,i-1
    private void calculateNewPermutation(int currentP[], int i) {
        // Swaps entries i-1 and i; i must be between 1 and length-1, so [0,1,2] with i = 2 becomes
        // [0,2,1].
        int tmp;
        tmp = currentP[i];
        currentP[i] = currentP[i - 1];
        currentP[i - 1] = tmp;
    }

    // Find Left crossing near the handle
    private void findLeftCrossing() {
        // Scans strictly between the handle letters for |letter| = k-1; it runs after
        // insertStraightStrand, so the indices refer to the lengthened word.
        leftCrossing.clear();
        for (int i = handleIndex[0] + 1; i < handleIndex[1]; i++) {
            if (Math.abs(word.get(i)) == Math.abs(word.get(handleIndex[0])) - 1) {
                leftCrossing.addElement(i);
            }
        }
    }

    /**
     * Prints the word to standard output on one line, with letters separated by spaces.
     */
    private void printWord() {
        for (int i = 0; i < word.size(); i++) {
            System.out.print(word.get(i) + " ");
        }
        System.out.print("\n");
    }

    /**
     * Returns a point on a vertical cylinder of radius cylinderRadius whose angle eases from sa at
     * height 0 to ea at height 1 as sa+(ea-sa)(3h²-2h³), starting and stopping with zero angular
     * speed. With forstrand, x is shifted by -r so angle 0 sits at the origin and y runs downward;
     * otherwise x is measured from the axis and y runs upward.
     */
    private float[] calculateSplineOnCylinder(float height, float sa, float ea, boolean forstrand) {
        float[] pointOnCylinder = new float[3]; // X,Y,Z for the given point
        // For example h = 0.5, sa = 0, ea = π gives angle π/2, so x = 0 (or -r with forstrand) and
        // z = -r.
        float angle = (float) (2 * (sa - ea) * Math.pow(height, 3) + 3 * (ea - sa) * Math.pow(height, 2) + sa);
        pointOnCylinder[0] = (forstrand) ? cylinderRadius * ((float) Math.cos(angle) - 1) : cylinderRadius
                * (float) (Math.cos(angle));
        pointOnCylinder[1] = (forstrand) ? -height : height;
        pointOnCylinder[2] = -cylinderRadius * (float) Math.sin(angle);
        return pointOnCylinder;
    }

    /**
     * Morphs a crossing arc into a drop pushed out in z. With splinep the smoothstep of p, time 0
     * gives a half circle moving 2r sideways, and time 1 gives x = 0 with z rising to 2r. At p =
     * 0.5, time 0 gives x = r, z = r, and time 1 gives x = 0, z = r. The flags mirror x, switch y
     * between 1-p and p, and mirror z.
     */
    private float[] calculateSplineOnBigCylinder(float p, float time, boolean reverseX, boolean reverseY, boolean reverseZ) {
    	float[] pointToDraw = new float[3];
    	float splinep = (float) (-2f * Math.pow(p, 3) + 3f * Math.pow(p, 2));
    	if (reverseX) {
            pointToDraw[0] = -cylinderRadius * (1 - time) * (1 - (float) Math.cos(splinep * Math.PI));
    	} else {
        	pointToDraw[0] = cylinderRadius * (1 - time) * (1 - (float) Math.cos(splinep * Math.PI));
        }
    	if (reverseY) {
            pointToDraw[1] = p;
    	} else {
        	pointToDraw[1] = -p + 1;
        }
    	if (reverseZ) {
            pointToDraw[2] = -cylinderRadius * (2 * splinep * time + (1 - time) * (float) Math.sin(splinep * Math.PI));
    	} else {
        	pointToDraw[2] = cylinderRadius * (2 * splinep * time + (1 - time) * (float) Math.sin(splinep * Math.PI));
        }
    	return pointToDraw;
    }
    
    /**
     * Half-circle arc scaled by 1-time: at time 0 it moves 2r sideways and bulges r in z, at time
     * 1 it collapses to a straight vertical segment. right mirrors x, forStrand makes y run 1-p
     * instead of p, and sign picks the +z side.
     */
    private float[] calculateSplineOnCircle(float p, float time, boolean right, boolean forStrand, boolean sign) {
    	float[] pointToDraw = new float[3];
    	float splinep = (float) (-2f * Math.pow(p, 3) + 3 * Math.pow(p, 2));    
    	if (!right) {
            pointToDraw[0] = (1 - time) * cylinderRadius * (1 - (float) Math.cos(splinep * Math.PI));
    	} else {
        	pointToDraw[0] = -(1 - time) * cylinderRadius * (1 - (float) Math.cos(splinep * Math.PI));
        }
    	if (!forStrand) {
            pointToDraw[1] = p;
    	} else {
        	pointToDraw[1] = -p + 1;
        }
    	if (sign) {
            pointToDraw[2] = (1 - time) * cylinderRadius * (float) Math.sin(splinep * Math.PI);
    	} else {
        	pointToDraw[2] = -(1 - time) * cylinderRadius * (float) Math.sin(splinep * Math.PI);
        }                
    	
    	return pointToDraw;
    }
    
    /**
     * The reverse morph scaled by time: time 0 gives a straight drop held 2r out in z, time 1 a
     * half circle moving 2r sideways. At time 0.5 and p = 0.5 the point is 0.5r sideways and 1.5r
     * out.
     */
    private float[] calculateSplineHandle(float p, float time, boolean right, boolean forStrand, boolean sign) {
    	float[] pointToDraw = new float[3];
    	float splinep = (float) (-2f * Math.pow(p, 3) + 3 * Math.pow(p, 2));    
    	if (right) {
            pointToDraw[0] = time * cylinderRadius * (-1 + (float) Math.cos(splinep * Math.PI));
    	} else {
        	pointToDraw[0] = -time * cylinderRadius * (-1 + (float) Math.cos(splinep * Math.PI));
        }
    	if (forStrand) {
            pointToDraw[1] = p;
    	} else {
        	pointToDraw[1] = -p + 1;
        }
    	if (sign) {
            pointToDraw[2] = -cylinderRadius * (2 * (1 - time) + time * (float) Math.sin(splinep * Math.PI));
    	} else {
        	pointToDraw[2] = cylinderRadius * (2 * (1 - time) + time * (float) Math.sin(splinep * Math.PI));
        }                
    	
    	return pointToDraw;
    }
    
    /**
     * Scans left to right for the first letter that closes an opposite-signed ±k with no ±k or
     * ±(k+1) since. It then picks free cancellation when k is 1 or no ±(k-1) lies between, and
     * handle reduction otherwise. sign[k] holds the sign of the pending opener for k, and
     * lastoccurrence[k] its index.
     */
    private void findHandle() {
        int sign[] = new int[braidWidth+1];
        int lastoccurrence[] = new int[braidWidth+1];
        boolean found = false;
        for (int i = 0; i < braidWidth + 1; i++) {
        	lastoccurrence[i] = -1;
        }
        for (int i = 0; ((i < word.size()) && (!found)); i++) {
            int currentLetter = word.get(i);
            if (Math.abs(currentLetter) > 0) {
                // A letter ±m cancels any pending opener for m-1, so a ±(k+1) between two ±k
                // letters keeps them from forming a handle.
                sign[Math.abs(currentLetter) - 1] = 0;
            }
            // A straight level (letter 0) never closes a handle.
            if ((currentLetter == 0) || (sign[Math.abs(currentLetter)] != -signum(currentLetter))) {
                // Otherwise the letter becomes the newest opener for its index, replacing an
                // earlier one with the same sign.
                sign[Math.abs(currentLetter)] = signum(currentLetter);
                lastoccurrence[Math.abs(currentLetter)] = i;
            } else {
                // In the default word, -3 at index 2 cancels the pending -2 and 2 at index 3
                // cancels the pending -1, so the first handle found is -3 at index 2 closed by 3
                // at index 6.
                handleIndex[0] = lastoccurrence[Math.abs(currentLetter)];
                handleIndex[1] = i;
                // In that example lastoccurrence[2] is 5, inside the handle, so initializeHR runs
                // instead of free cancellation.
                if ((Math.abs(currentLetter) == 1)
                        || (lastoccurrence[Math.abs(currentLetter) - 1] < handleIndex[0])) {
                    freeReducingIndex[0] = handleIndex[0];
                    freeReducingIndex[1] = handleIndex[1];
                    currentMovement = movement.INVERSE;
                    movementTime = 0;
                } else initializeHR();
                found = true;
            }
        }
        // Callers treat handleIndex[1] == -1 as meaning no handle is left.
        if (!found) handleIndex[1] = -1;
    }

    // initialize Handle Reduction
    private void initializeHR() {
        // For each ±(k-1) letter strictly inside the handle, records the pair (i, i+1) where
        // insertStraightStrand will put zeros around it, and starts growing those zeros from
        // movementTime 0.
        straightStrandIndex.clear();
        for (int i = handleIndex[0] + 1; i < handleIndex[1]; i++) {

            if (Math.abs(word.get(i)) == Math.abs(word.get(handleIndex[0])) - 1) {
                straightStrandIndex.add(i);
                straightStrandIndex.add(i + 1);
                movementTime = 0;
                currentMovement = movement.STRAIGHT_INCREASING;
            }
        }
    }

    /**
     * Collects the index of every zero letter in ascending order, which deleteStraightStrand
     * relies on.
     */
    private void findStraightStrand() {
        straightStrandIndex.clear();
        for (int i = 0; i < word.size(); i++) {
            if (word.get(i) == 0)
                straightStrandIndex.add(i);
        }
    }

    /**
     * Removes from the highest index down, so earlier removals do not shift the indices still
     * waiting to be removed.
     */
    private void deleteStraightStrand() {
        for (int i = straightStrandIndex.size() - 1; i >= 0; i--) {
            word.removeElementAt(straightStrandIndex.get(i));
        }
        straightStrandIndex.clear();
    }

    /**
     * Inserts a 0 at each stored index, highest first, so each ±(k-1) letter becomes 0, letter, 0.
     * Then each stored index is shifted by its position in the list, and handleIndex[1] by the
     * number of zeros. For [2,1,-2], the pairs [1,2] give [2,0,1,0,-2], indices [1,3] and
     * handleIndex[1] = 4.
     */
    private void insertStraightStrand() {
        int i;
        for (i = straightStrandIndex.size() - 1; i >= 0; i--) {
            word.add(straightStrandIndex.get(i), 0);
        }
        for (i = 0; i < straightStrandIndex.size(); i++) {
            straightStrandIndex.set(i, straightStrandIndex.get(i) + i);
        }
        handleIndex[1] += straightStrandIndex.size();
    }

    /**
     * Rewrites each 0,x,0 group inside the handle as -s(k-1), sign(x)·k, s(k-1), with s the sign
     * of the opening letter, then zeroes both handle letters. [2,0,1,0,-2] becomes [0,-1,2,1,0],
     * and once the zeros are removed the word is [-1,2,1].
     */
    private void reduceHandle() {
        int sign;
        int middleSign;
        int crossing = Math.abs(word.get(handleIndex[0]));
        sign = signum(word.get(handleIndex[0]));
        for (int i = handleIndex[0] + 1; i < handleIndex[1]; i++) {
            middleSign = signum(word.get(i + 1));
            if ((word.get(i) == 0) && (word.get(i + 2) == 0)) {
                word.set(i, (crossing - 1) * (-sign));
                word.set(i + 2, (crossing - 1) * (sign));
                word.set(i + 1, middleSign * crossing);
                // Jumps to the group's last index; the loop increment then moves on to the letter
                // after the group.
                i += 2;
            }
        }
        word.set(handleIndex[0], 0);
        word.set(handleIndex[1], 0);
    }

    /**
     * Turns both cancelled letters into zeros; the word keeps its length until the straight levels
     * are deleted.
     */
    private void reduceFree(int freeHandle[]) {
        word.set(freeHandle[0], 0);
        word.set(freeHandle[1], 0);
    }

    /**
     * Returns -1, 0 or 1; used to compare letter signs in findHandle and reduceHandle and to pick
     * the arc side in the HANDLE drawing.
     */
    private int signum(int a) {
        if (a < 0)
            return (-1);
        else if (a > 0)
            return (1);
        else
            return (0);
    }

    /**
     * Raises braidWidth to max|letter|+1 if needed and sets braidHeight to the word length; the
     * default word's largest |letter| of 4 gives width 5 and height 12. It does not resize the
     * strand list, so setParameter calls initStrand instead when a new letter needs more strands.
     */
    private void calculateMinDim() {
        int maxIndex = 0;
        for (int i = 0; i < word.size(); i++)
            if (Math.abs(word.get(i)) > maxIndex)
                maxIndex = Math.abs(word.get(i));
        // braid size should be the index of the max+1
        if (braidWidth < (maxIndex + 1)) {
            braidWidth = (maxIndex + 1);
        }
        braidHeight = word.size();
        // The permutation and colour buffers are reallocated at the current width; the colour rows
        // stay zero until initStrand fills them.
        currentPermutation = new int[braidWidth];
        currentColor = new Color[braidWidth];
        currentFloatColor = new float[braidWidth][3];
        for (int i = 0; i < braidWidth; i++)
            currentPermutation[i] = i;
    }

    /**
     * Overload that takes both end points as xyz arrays.
     */
    public void makeCylinder(GL gl, float[] first, float[] second, float thickness) {
        makeCylinder(gl, first[0], first[1], first[2], second[0], second[1], second[2], thickness);
    }

    /**
     * Draws a gluCylinder, which extends from the origin along +z, between points a and b by
     * translating to a and rotating +z onto b-a.
     */
    public void makeCylinder(GL gl, float ax, float ay, float az, float bx, float by, float bz, float thickness) {
        // use glu to create a cylinder
        gl.glPushMatrix();
        float length = (float) Math.sqrt(Math.pow((bx - ax), 2) + Math.pow((by - ay), 2) + Math.pow((bz - az), 2));
        // chord is the distance between b-a and a vector of the same length along +z, so chord =
        // 2·length·sin(angle/2). asin then gives half the angle in radians, and 360/π doubles it
        // and converts it to degrees: a segment along +x gives chord = length·√2, asin(√2/2) = π/4
        // and theta = 90.
        float chord = (float) Math.sqrt(Math.pow((bx - ax), 2) + Math.pow((by - ay), 2) + Math.pow((bz - az - length), 2));
        // angle between the z axis and the segment, in degrees
        float theta = (float) ((360.0 / Math.PI) * Math.asin(chord / (2 * length)));
        gl.glTranslatef(ax, ay, az); // move to a
        // Rotating by -theta about (by-ay, ax-bx, 0) is the same as rotating by theta about
        // z×(b-a), which turns the cylinder's axis onto the segment.
        gl.glRotatef(-theta, (by - ay), (-bx + ax), 0);

        glu.gluCylinder(quadric, thickness, thickness, length, 10, 10);
        gl.glPopMatrix();
    }

    /**
     * Component-wise sum of the first three entries into a new array; neither input changes, which
     * calculateStaticBraid needs because it reuses lastPoint for all 20 points of a level.
     */
    private float[] add(final float[] a, float[] b) {
        float[] tmp = new float[3];
        tmp[0] = a[0] + b[0];
        tmp[1] = a[1] + b[1];
        tmp[2] = a[2] + b[2];
        return tmp;
    }
	
    /**
     * Looks up the image with Class.getResource relative to BraidModel. When it is not found, it
     * prints the path to standard error and returns null, which the buttons and label then get as
     * their icon.
     */
    protected static ImageIcon createImageIcon(String path, String description) {
        URL imgURL = BraidModel.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
    
    /**
     * Sets the button to 55×30, attaches a click handler whose behaviour depends on index and the
     * current phase, and wraps the button in a one-button horizontal panel.
     */
    public JPanel createButton(final JButton button, final int index, String tipText) {
    	Dimension size = new Dimension(55, 30);
    	button.setVerticalTextPosition(SwingConstants.CENTER);
    	button.setHorizontalTextPosition(SwingConstants.CENTER);
    	button.setToolTipText(tipText);
        button.setMinimumSize(size);
        button.setMaximumSize(size);
        button.setPreferredSize(size);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Idle
            	if (currentMovement == movement.STATIC) {
	            	// In STATIC, reset (699) and clear (688) unfreeze, show the play icon and
	            	// apply the change at once.
	            	if ((index == 699) || (index == 688)) {
	                	freeze = false;
	   	            	setPlay(true);
		            	setParameter(index, 0);
	            	}
	            	// go to Handle reduction if you find any or be static
	    	        else if (index == 840) {
	    	        	// Play searches for a handle; when one is found, the phase that findHandle
	    	        	// chose starts running and the button shows stop, otherwise it stays on
	    	        	// play. A one-letter word has no pair to reduce.
	    	        	if (word.size() != 1) {
		    	            findHandle();
			    	        if (handleIndex[1] != -1) {		    	        		
				    	        movementTime = 0;
				    	        freeze = false;
				            	setPlay(false);
			    	        } else {
		    	            	setPlay(true);
			    	        }
	    	        	} else {
			            	freeze = false;
			            	setPlay(true);
	    	        	}
		        	}
	            	// other buttons
		        	else { 
		        		setParameter(index, 0);
		        	}
            	}
            	// Waiting for the next Handle reduction step
            	else if (currentMovement == movement.WAIT) {
	        		// In WAIT only reset, clear and play respond. A play click, such as the one
	        		// the WAIT timer sends, returns to STATIC when no handle remains, which ends
	        		// the automatic chain.
	        		if ((index == 699) || (index == 688)) {
	                	freeze = false;
	   	            	setPlay(true);
		            	setParameter(index, 0);
	            	}
	            	else if (index == 840) {
	    	        	if (word.size() != 1) {
		    	            findHandle();
			    	        if (handleIndex[1] != -1) {		    	        		
				    	        movementTime = 0;
				    	        freeze = false;
				            	setPlay(false);
			    	        } else {
		    	            	setPlay(true);
		            	        currentMovement = movement.STATIC;
			    	        }
	    	        	} else {
			            	freeze = false;
			            	setPlay(true);
	            	        currentMovement = movement.STATIC;
	    	        	}
		        	}		        	
            	} 
            	// Movement in progress
            	else {
            		// While a phase runs, play toggles freeze to pause or resume, and reset or
            		// clear abandon the phase through setParameter, which sets STATIC; the other
            		// buttons are ignored.
            		if ((index != 699) && (index != 688)) {
            			// pause or resume the movement
            			if (index == 840) {
            				if (freeze) {
        		            	freeze = false;
        		            	setPlay(false);
            				} else {
            					freeze = true;
            					setPlay(true);
            				}
            			}
            		} else {
   	                	freeze = false;
   	                	setPlay(true);
		            	setParameter(index, 0); 
		            }
            	}
        	}
        });
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(button);
        return panel;
    }
    
    @Override
    public JPanel createIndex() {
    	
    	// Builds the side panel: ten generator buttons coded 7k0 for +k and 7k1 for -k, then reset
    	// braid 699, reset view 690, cancel 688 and play 840, followed by a logo image. It also
    	// assigns handleButton, which setPlay and the WAIT timer use.
    	JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        JPanel generatorsPanel = new JPanel();
        generatorsPanel.setLayout(new BoxLayout(generatorsPanel, BoxLayout.Y_AXIS));
        // Generators
        
		s1p = new JButton("1");
		s1m = new JButton("-1");
		s2p = new JButton("2");
		s2m = new JButton("-2");
		s3p = new JButton("3");
		s3m = new JButton("-3");
		s4p = new JButton("4");
		s4m = new JButton("-4");
		s5p = new JButton("5");
		s5m = new JButton("-5");
        
		Dimension d = new Dimension(0,5);
		
		generatorsPanel.add(createButton(s1p, 710, "s1 positive"));
		generatorsPanel.add(createButton(s1m, 711, "s1 negative"));
		generatorsPanel.add(Box.createRigidArea(d));
		
		generatorsPanel.add(createButton(s2p, 720, "s2 positive"));
		generatorsPanel.add(createButton(s2m, 721, "s2 negative"));
		generatorsPanel.add(Box.createRigidArea(d));
		
		generatorsPanel.add(createButton(s3p, 730, "s3 positive"));
		generatorsPanel.add(createButton(s3m, 731, "s3 negative"));
		generatorsPanel.add(Box.createRigidArea(d));
		
		generatorsPanel.add(createButton(s4p, 740, "s4 positive"));
		generatorsPanel.add(createButton(s4m, 741, "s4 negative"));
		generatorsPanel.add(Box.createRigidArea(d));

		generatorsPanel.add(createButton(s5p, 750, "s5 positive"));
		generatorsPanel.add(createButton(s5m, 751, "s5 negative"));
		generatorsPanel.add(Box.createRigidArea(d));
        
        // Reset braid - R
		resetButton = new JButton(createImageIcon("images/reset_t.png", ""));
		resetButton.setMnemonic(KeyEvent.VK_R);
		generatorsPanel.add(createButton(resetButton, 699, "Reset braid"));

        // Reset view - V
		resetViewButton = new JButton(createImageIcon("images/resetv_t.png", ""));
        resetViewButton.setMnemonic(KeyEvent.VK_V);
		generatorsPanel.add(createButton(resetViewButton, 690, "Reset view"));

        // Cancel - C
        cancelButton = new JButton(createImageIcon("images/cancel_t.png", ""));
        cancelButton.setMnemonic(KeyEvent.VK_C);
        generatorsPanel.add(createButton(cancelButton, 688, "Cancel braid"));

        // Play/Stop - H
        handleButton = new JButton(createImageIcon("images/play_t.png", ""));
        handleButton.setMnemonic(KeyEvent.VK_H);
        // The tip "Play" set here is replaced by "Start" or "Stop" whenever setPlay runs.
        generatorsPanel.add(createButton(handleButton, 840, "Play"));
        
        
        panel.add(generatorsPanel);

        panel.add(Box.createVerticalGlue());
        
        // label
        String path = "images/mate_small.png";
		Icon image = createImageIcon(path, "matematita");
        JLabel mate = new JLabel(image, SwingConstants.CENTER);
        panel.add(Box.createVerticalGlue());
        panel.add(mate);
    	
        return panel;
    }
    
    @Override
    public void mouseWheelMoved(MouseWheelEvent evt) {
    	// getWheelRotation is negative when the wheel turns away from the user, so such a notch
    	// raises the zoom value by one; the value goes through setParameter case 11.
    	int newZoom = (int) zoom.getZoom() - evt.getWheelRotation();
    	setParameter(11, newZoom);
    }
    
}
