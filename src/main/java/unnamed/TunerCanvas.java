/*
 * Draws the tuner on a GameCanvas through one off-screen Graphics and flushes to the screen after
 * each drawing. Main calls startTuning once, which shows a splash and fills the step table before
 * the first draw. The listener thread then calls setPitch, which refits the target band through
 * TuningTable when a reading leaves it. setPitch then turns the pitch into a needle angle and adds
 * a status text and lamp. In mode 0, UP and DOWN move the step marker and write that step's note
 * into Main's stemNote, which the detector and the silence check read. The info screens paint over
 * the same buffer.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import tuner.Main;

public final class TunerCanvas extends GameCanvas implements Runnable {

    private String statusText = "";
 	private double lowFreq = 0.0;
	private double centerFreq = 0.0;
	private double highFreq = 0.0;

	/**
	 * Pitch and band bounds are all divided by this, so it cancels in the needle angle. The angle
	 * is (pitch - centerFreq) / (centerFreq - lowFreq) radians.
	 */
	private double pixelScale = 8192.0/1000.0;

	// Hente posisjonen til senteret på skjermen
	private final int midY = this.getHeight() / 2;
	private final int midX = this.getWidth() / 2;
	
	// Grafisk stemmegaffel
	private int pivotX = 97;
	private int pivotY = 67;
	private int needleX = 97;
	private int needleY = 27;
	
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Main app;

	// Stemmetabell
	private int stepIndex = 0;
	/**
	 * Each row holds a step's note in column 0 and the x and y of its marker image in columns 1
	 * and 2.
	 */
	private int[][] stemTable = new int [6][3];
    private Graphics graphics;
    private boolean ready = false;
	private Sprite sprite;
    public int mode = 0;

	private Image background;
	private Image infoBackground;
	private Image helpImage;
	private Image aboutImage;
	private Image laterImage;
	private Image buttonImage;
	private Image greenOn;
	private Image yellowOn;
	private Image redOn;
	private Image introImage;

	public TunerCanvas(Main app) {
		// false keeps key events flowing to keyPressed.
		super(false);

		this.app = app;
		graphics = getGraphics();

		loadImages();
	}

    /**
     * Blocks the calling thread for the three-second splash.
     */
    public final void startTuning() {
    	showSplash();
    	run();
    }

	/**
	 * The table must be filled before drawScreen, because drawStepMarker reads it.
	 */
	public final void run() {
		initStemTable();
		drawScreen(graphics);
	}

	private void loadImages() { 
        try {
            introImage = Image.createImage("/images/intro.png"); 
    		background = Image.createImage("/images/background.png");
        	infoBackground = Image.createImage("/images/infoBack.png");
			helpImage = Image.createImage("/images/help.png"); 
			aboutImage = Image.createImage("/images/about.png");
			laterImage = Image.createImage("/images/later.png"); 
			buttonImage = Image.createImage("/images/frecKnapp.png");
			greenOn = Image.createImage("/images/gronnON.png");
			yellowOn = Image.createImage("/images/vrodOn.png");
			redOn = Image.createImage("/images/rodOn.png"); 
        } catch (IOException ex) {
            ex.printStackTrace();
        }
	}

	private void initStemTable() {
		// Setting the notes values
    	stemTable [0][0] = 675;
    	stemTable [1][0] = 901;
    	stemTable [2][0] = 1202;
    	stemTable [3][0] = 1605;
    	stemTable [4][0] = 2022;
    	stemTable [5][0] = 2700;	

		// Setting positions for tunning buttons in x direction
		for(int t = 0; t < stemTable.length; t++) {
			stemTable [t][1] = 19;
		}

		// Setting positions for tunning buttons in y direction
		stemTable [0][2] = 108;
		stemTable [1][2] = 94;
		stemTable [2][2] = 78;
		stemTable [3][2] = 62;
		stemTable [4][2] = 46;
		stemTable [5][2] = 31;


	}

    private void showSplash() {
        Gauge gauge = new Gauge("Loading..", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);

        graphics.setColor(0);
     	graphics.drawRect(0, 0, this.getHeight(), this.getWidth());
        graphics.setColor(0xFFFFFF);
        graphics.drawImage(introImage,0,0,0);

        flushGraphics();

        try {
			Thread.sleep(3000);
        } catch(InterruptedException e) {
			e.printStackTrace();
		}

        ready = true;
   }

	/**
	 * Repaints everything from the background up, which also erases any lamp drawn by
	 * drawIndicator.
	 */
	private void drawScreen(Graphics g) {
		g.setFont(font);

		g.drawImage(background,0,0, 0);

		g.setColor(0x666666);
		g.drawString(statusText, 85, 125, Graphics.BASELINE | Graphics.HCENTER);

		g.setColor(0x000000);
		g.drawLine(needleX,needleY,pivotX,pivotY);
		drawStepMarker(stepIndex);

		flushGraphics();
	}
	
	private void redrawSprite() {
		graphics.drawImage(infoBackground,0,0, 0);
		sprite.paint(graphics);
		flushGraphics();
	}
	
	public final void showHelp() {
		graphics.drawImage(infoBackground,0,0, 0);
		
		int[] sekvens = {0, 1, 2, 3}; 
		
		//Set up som transparent image borde være (149 x 100) pixels
		sprite = new Sprite(helpImage, 149, 100);
		//start aux[0,0]
		sprite.defineReferencePixel(0, 0);
		sprite.setRefPixelPosition(19, 20);
		sprite.setFrameSequence(sekvens);
		
		sprite.paint(graphics);
		flushGraphics();		
	}
	
	public final void showAbout() {
		graphics.drawImage(infoBackground,0,0, 0);
		graphics.drawImage(aboutImage,19,20, 0);
		flushGraphics();
	}
	
	public final void showTuning() {
		showLaterScreen();
	}
	
	public final void showAppearance() {
		showLaterScreen();
	}
	
	private void showLaterScreen() {
		graphics.drawImage(infoBackground,0,0, 0);
		graphics.drawImage(laterImage,19,20, 0);
		flushGraphics();
	}
	
	public final void keyPressed(int keyCode) {
		
		if(mode == 0) {
			
			switch (getGameAction(keyCode)) {

			case Canvas.UP:
				moveStep(1);
				break;
			case Canvas.DOWN:
				moveStep(0);
				break;
			}
		} else if (mode == 1) {
			
			switch (getGameAction(keyCode)) {

			case Canvas.UP:
				sprite.prevFrame();
				redrawSprite();
				break;
			case Canvas.DOWN:
				System.out.println("keydown: " + keyCode);
				sprite.nextFrame();
				redrawSprite();
				break;
			}
		}
	}

	/**
	 * direction 1 moves up and 0 moves down, kept within steps 0 to 5. For example, from step 0,
	 * UP sets stemNote to 901 and redraws. At either end nothing changes.
	 */
	private void moveStep(int direction) {
		if(direction == 0) {
			if(stepIndex > 0) {
				stepIndex--;
				app.setStemNote(stemTable[stepIndex][0]);
				drawScreen(graphics);
			}
		}
		
		if(direction == 1) {
			if(stepIndex < 5) {
				stepIndex++;
				app.setStemNote(stemTable[stepIndex][0]);
				drawScreen(graphics);
			}
		}
	}

	private void drawStepMarker(int stepNr) {
		graphics.drawImage(buttonImage, stemTable[stepNr][1],stemTable[stepNr][2], 0);
	}

	/**
	 * lowFreq and highFreq start at 0, so the first reading always refits the band, and the bounds
	 * are inclusive. For example, with band 637 to 713, a reading of 800 refits: it is 101 from
	 * 901 but 125 from 675, so the new center is 901 and the band is 863 to 939.
	 */
	public final void setPitch(double newPitch) {
		// -1 resets the needle to its rest position
		if(newPitch == -1.0) {
			needleX = pivotX;
			needleY = pivotY;
			drawScreen(graphics);
			return;
		}

		if(newPitch <= lowFreq || newPitch >= highFreq) {
			computeTuning(newPitch);
		}

		updateNeedle(newPitch);
	}
	
	private void setStatus(String newStatus) {
		statusText = newStatus;
		this.drawScreen(graphics);
	}
	
	/**
	 * Instrument 1 selects TuningTable's auto table, giving {center - 38, center, center + 38}.
	 */
	private void computeTuning(double newPitch) {
		double[] tuning = TuningTable.tuningRange(newPitch, 1); // MODE: Auto
    		
		lowFreq = tuning[0];
		centerFreq = tuning[1];	
		highFreq = tuning[2];
	}
			
	// state: 0 = too low, 1 = just right, 2 = too high
	private void drawIndicator(int state) {
		if(state == 0) {
			try {
				graphics.drawImage(yellowOn, 57, 86, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.flushGraphics();
		}
		
		if(state == 1) {
			try {
				graphics.drawImage(greenOn, 87, 86, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.flushGraphics();
		}
		
		if(state == 2) {
			try {
				graphics.drawImage(redOn, 116, 86, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.flushGraphics();
		}
	}

	/**
	 * The needle is 40 pixels long and pivots at (97, 67); at centerFreq it points straight up to
	 * (97, 27). For example, with center 675 and low 637, pitch 694 gives 0.5 rad and a needle end
	 * at (116, 31).
	 */
	private void updateNeedle(double newPitch) {

		double minValue = lowFreq / pixelScale;
		double maxValue = centerFreq / pixelScale;

		double value = 0;
  		double range = 0;
  		double normValue = 0;
  		double angle = 0; 
		
  		int state = 1;  

		double x =0;
		double y =0;	

		value = (newPitch / pixelScale);

    	normValue = value - maxValue;
    	range = maxValue - minValue;

    	angle = normValue / range;
    	x = 40 * Math.sin(angle);
    	y = 40 * Math.cos(angle);
	
       	needleX  = (int) (x + pivotX);
       	needleY = (int) (pivotY - y);

		drawScreen(graphics);

		// stemNote - 70 is the value Main sends for silence, so it gets a blank status and no
		// lamp. Otherwise a pitch within 2 of centerFreq is Perfect. setStatus redraws the whole
		// screen, so the lamp must be drawn after it.
		if(newPitch != app.getStemNote() - 70) {
			if(newPitch < centerFreq - 2) {
				state = 0;			
				setStatus("Too low!");
			} else if(newPitch > centerFreq + 2) {
				state = 2;			
				setStatus("Too high!");
			} else {
				state = 1;
				setStatus("Perfect!");
			}

			drawIndicator(state);
		} else {
			setStatus("");
		}
	}
}
