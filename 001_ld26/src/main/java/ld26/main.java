/*
 * Runs a node-linking game: it loads sounds and a window, scatters randomly placed resource nodes
 * around one home node, then loops once per frame until the window closes or Escape is held. While
 * `intro` is true, each frame runs one step of a scripted tutorial chosen by `introframenum`, with
 * setup guarded by `frameEntered`, and draws only `framNodes`. After that it draws the full list
 * `l`, pans and zooms the camera, and turns clicks into link or unlink actions. Those actions go
 * through `cursorMode` and the selected node `n1`, and links are paid for from the home node's
 * resources using `computeCost`.
 */
package ld26;

import com.welbenor.GraphIX.GIXEngine;
import com.welbenor.GraphIX.GIXVariables;
import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;
import com.welbenor.ui.KeyboardInfo;
import com.welbenor.ui.ogl.UIButton;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.lwjgl.input.Mouse;

import paulscode.sound.SoundSystem;
import paulscode.sound.SoundSystemConfig;
import paulscode.sound.SoundSystemException;
import paulscode.sound.codecs.CodecIBXM;
import paulscode.sound.libraries.LibraryLWJGLOpenAL;

public class main
{
	/**
	 * Each name is loaded from assetSource + "xm/" + name + ".xm" and later played by passing the
	 * same name to playSound.
	 */
	public static String[] sounds = {"bgm", "pulse", "link", "unlink"};
	public static String playingSound;
	public static SoundSystem soundsys;
	/**
	 * One mouse-wheel notch scales the camera by this factor, so two notches give exactly 1.5.
	 */
	static double scaleFactor = Math.sqrt(1.5);
	static Color lineColor = new Color(30, 40, 170);
	/**
	 * Selects the click handler's state. Whenever this is LINK or UNLINK, n1 has just been set to
	 * the selected node, so those branches can use n1 without a null check.
	 */
	static CursorMode cursorMode = CursorMode.PICKNODE;
	static GIXEngine e;

	/**
	 * Replaced by the first command-line argument; file names are appended directly, so the value
	 * must end with a path separator.
	 */
	static String assetSource = "./ld26/";

	/**
	 * Stays true until the tutorial passes its last scripted frame; it is never set back to true.
	 */
	static boolean intro = true;
	/**
	 * Set once the current tutorial frame has run its one-time setup; nextFrame clears it.
	 */
	static boolean frameEntered = false;
	/**
	 * Frames 0 to 4 are scripted; reaching any higher value ends the intro on the next pass.
	 */
	static int introframenum = 0;
	/**
	 * Set when the tutorial link is made; from then on the shrinking progress bar is drawn each
	 * frame.
	 */
	static boolean displayBar = false;
	/**
	 * Only assigned in the main phase, so during the intro it stays null and the cost label
	 * measures to the cursor.
	 */
	static Node hoveredNode = null;
	/**
	 * Long.MIN_VALUE means no timer. In frame 4 it holds the deadline for advancing; after the
	 * intro it holds the main phase's start time, which drives the fading text.
	 */
	static long introEndTime = Long.MIN_VALUE;
	public static void main(String[] args)
	{
		try
		{		
			if(args.length != 0)
				assetSource = args[0];
			// If library or codec registration throws, no sources are created, but the SoundSystem
			// is still built and asked to play "bgm".
			boolean soundenabled = false;
			try{
				SoundSystemConfig.addLibrary(LibraryLWJGLOpenAL.class);
				SoundSystemConfig.setCodec("xm", CodecIBXM.class);
				soundenabled = true;
			}catch(SoundSystemException b)
			{soundenabled = false;}
			soundsys = new SoundSystem();
			if(soundenabled)
			{
				for(int i = 0; i<sounds.length; i++)
				{
					try {
						// Each sound is a non-priority, non-looping source placed at (0, 0, -10)
						// with the default rolloff. A malformed URL skips that sound silently.
						soundsys.newSource(false, sounds[i], new URL("file:" + assetSource + "xm/" + sounds[i] + ".xm"), assetSource + "xm/" + sounds[i] + ".xm", false, 0, 0, -10, 1, SoundSystemConfig.getDefaultRolloff());
					} catch (MalformedURLException e) {
					}
				}
				// Only the background track loops; the other sounds play once per playSound call.
				soundsys.setLooping("bgm", true);
			}
			soundsys.play("bgm");
			Random r = new Random();
			// This is the number of placement attempts; nodes that find no free spot are skipped,
			// so fewer may be added.
			int numnodes = 100;
			Color[] templates = {new Color(180, 60, 30), new Color(120, 150, 20), new Color(80, 50, 120), new Color(40, 180, 120)};
			e = new GIXEngine("Window.", 800, 600);
			glEEngine g = e.graphics();
			g.loadFont(assetSource + "font/" + "defaultFont.gixf");
			g.setCamLoc(new Coordinate(0, 0, 1));
			g.getCam().setDepth(1);
			g.drawByRequest();

			org.lwjgl.input.Mouse.setGrabbed(true);

			Node n1 = null;
			List<Node> l = new ArrayList<Node>();
			HomeNode hn = new HomeNode(new Coordinate(0, 0));
			l.add(hn);
			// These fixed nodes go into the list before the random ones, so the random placement
			// keeps clear of them and of the home node.
			ResourceNode center = new ResourceNode(templates[0],  new Coordinate(-70, -75), 3000), next = new ResourceNode(templates[1], new Coordinate(100, -30), 2500);
			ResourceNode last = new ResourceNode(templates[2], new Coordinate(-10, 100), 5000);
			l.add(center);
			l.add(next);
			l.add(last);
			for(int i = 0; i<numnodes; i++)
			{
				// Each axis is ((u - 0.5) * 100) squared with a random sign, giving 0 to 2500
				// units with most nodes near the origin. For example, u = 0.6 gives 100 and u =
				// 0.9 gives 1600. The last value is 1000 + 200k for k in 0..199, so 1000 to 40800.
				ResourceNode rn = new ResourceNode(templates[r.nextInt(templates.length)], new Coordinate((Math.copySign(Math.pow(((r.nextDouble())-.5)*100.0, 2), r.nextDouble()-.5)), (Math.copySign(Math.pow(((r.nextDouble())-.5)*100.0, 2), r.nextDouble()-.5))), r.nextInt(200)*200 + 1000);
				long tstart = System.currentTimeMillis();
				// Rerolls the node while it is too close to any node already placed; after 50 ms
				// of retries this index is dropped.
				while(near(rn, l))
				{
					// give up on this node if no free spot turns up quickly
					if(System.currentTimeMillis() - tstart > 50)
					{
						System.out.println("skipping " + i);
						rn = null;
						break;
					}
					rn = new ResourceNode(templates[r.nextInt(templates.length)], new Coordinate((Math.copySign(Math.pow(((r.nextDouble())-.5)*100.0, 2), r.nextDouble()-.5)), (Math.copySign(Math.pow(((r.nextDouble())-.5)*100.0, 2), r.nextDouble()-.5))), r.nextInt(200)*200 + 1000);
				}
				if(rn != null)
					l.add(rn);
			}

			double cx = 0, cy = 0, cs = 0;
			long lframe = System.nanoTime(), hframe = System.nanoTime();
			MenuIntro iframe = new MenuIntro(e.menus());
			e.addMenu(iframe);
			ArrayList<Node> framNodes = new ArrayList<Node>();
			// Reference time for the cursor animation. The angle is elapsed ms / 500, so one full
			// turn takes about 3142 ms.
			long msframe = System.currentTimeMillis();
			while(!e.closeRequested() && !GIXVariables.keyPresses[KeyboardInfo.ESCAPE])
			{
				long frameTimeStart = System.currentTimeMillis();
				CursorInfo c = e.getCursorState();
				// This branch ends with continue, so during the intro neither the main-phase code
				// nor the frame sleep runs.
				if(intro)
				{
					// X skips ahead from any tutorial frame.
					if(e.pressed('x'))
					{
						nextFrame();
					}
					if(introframenum == 0)
					{

						if(!frameEntered)
						{
							UIButton link = new UIButton(new Coordinate(200, 250), new Coordinate(150, 30), 1, "Click here or press X", new Color(0, 0, 0), new Color(0, 0, 0));
							iframe.add(link);
							frameEntered = true;
							framNodes.add(new ResourceNode(templates[1], new Coordinate(120, -25), 7000));
							// The long literal keeps 7000 * 1000000 from overflowing int. The node
							// gets one update of 7,100,000,000, about 203 of the per-frame updates
							// used later.
							framNodes.get(0).update(7000L  * 1000000 + 100000000);
						}
						e.graphics().drawString("This is a person.", -200, -25, new Color(0, 162, 232), 1);
					}
					else if(introframenum == 1)
					{
						if(!frameEntered)
						{
							framNodes.add(new ResourceNode(templates[0], new Coordinate(140, -125), 23000));
							frameEntered = true;
						}
						e.graphics().drawString("People interact.", -200, -25, new Color(0, 162, 232), 1);
					}
					else if(introframenum == 2)
					{
						if(!frameEntered)
						{
							// Links the nodes created in frames 0 and 1.
							framNodes.get(0).link(framNodes.get(1));
							frameEntered = true;
						}
						e.graphics().drawString("People share.", -200, -25, new Color(0, 162, 232), 1);
					}
					else if(introframenum == 3)
					{
						if(!frameEntered)
						{
							// Starts a new set with the home node at index 0; frame 4 treats
							// framNodes.get(0) as home.
							framNodes.clear();
							framNodes.add(new HomeNode(new Coordinate(100, 0)));
							frameEntered = true;
						}

						e.graphics().drawString("This is you.", -200, -25, new Color(0, 162, 232), 1);
					}
					else if(introframenum == 4)
					{
						if(!frameEntered)
						{
							framNodes.add(new ResourceNode(templates[0], new Coordinate(120, -125), 7000));
							frameEntered = true;
						}
						if(c.clicked(0))
						{
							// Converts the cursor to world space. Projecting the origin gives the
							// camera's offset, which is subtracted from the cursor after dividing
							// by the camera's z. The result is then mapped through the inverted
							// camera, and popProjection undoes the inversion.
							double[] tproj = {0, 0};
							g.pushProjection();
							tproj = g.getCam().project(tproj);
							g.getCam().invert(); //go to world, and get rid of translation.
							g.getCam().project(tproj);
							tproj[0] = c.position().getX() - tproj[0]/g.getCam().getLocation().getZ();
							tproj[1] = c.position().getY() - tproj[1]/g.getCam().getLocation().getZ();
							double[] dproj = g.getCam().project(tproj);
							Coordinate pos = new Coordinate(dproj[0],dproj[1]);
							g.popProjection();
							Node f = null; 
							// If nodes overlap, the last match in list order wins.
							for(Node fns : framNodes)
							{
								if(fns.clickedOn(pos))
								{
									f = fns;
								}
							}
							// Clicking empty space drops any selection and returns to picking.
							if(f == null)
							{
								if(n1 != null)
								{
									n1.toggleActive();
									n1 = null;
								}
								setCursor(CursorMode.PICKNODE);
							}
							else if(cursorMode == CursorMode.PICKNODE)
							{
								if(c.clicked(0))
								{
									// Only the home node, or a node already linked to it, can
									// start a link.
									if(framNodes.get(0).linked(f) || f == framNodes.get(0))
									{
										if(cursorMode != CursorMode.PICKNODE)
										{
											n1.toggleActive();
										}	
										setCursor(CursorMode.LINK);
										n1 = f;
										f.toggleActive();
									}
								}
							}
							else if(cursorMode == CursorMode.LINK)
							{
								if(c.clicked(0))
								{
									// The target must not be home or already linked to it, and
									// must lie within 15 times the source's actual radius. Unlike
									// the main phase, the tutorial charges nothing.
									if(!framNodes.get(0).linked(f) && f != framNodes.get(0) && n1.getLoc().pythag(f.getLoc()) < n1.getActualRadius()*15)
									{
										n1.link(f);
										// Starts a 5-second countdown; when the check below sees
										// it has passed, the tutorial advances and then ends.
										introEndTime = System.currentTimeMillis() + 5000;
										displayBar = true;
										playSound("link");
										setCursor(CursorMode.PICKNODE);
										n1.toggleActive();
										n1 = null;
									}
								}
								else
								{
									n1.toggleActive();
									setCursor(CursorMode.PICKNODE);
								}
							}
						}
						if(displayBar)
						{
							glEEngine graphics = e.graphics();
							// The right edge is -100 - elapsed/1000/10*64. At the moment of
							// linking, elapsed is -5000, giving -68, so the bar starts 32 units
							// wide and shrinks 6.4 per second to zero at the deadline.
							graphics.fillRect(new Coordinate(-100, -100), new Coordinate(-100f - (System.currentTimeMillis() - introEndTime)/1000f/10f*64f, -108), new Color(100, 200, 200));
							graphics.drawString("Finding some people...", -100, -90, new Color(255, 255, 255), 1);
							graphics.drawString("It takes effort to make friends.", -200, -37, new Color(0, 120, 150), 1);
						}
						// Testing for Long.MIN_VALUE first keeps the frame from advancing before
						// any link is made.
						if(introEndTime != Long.MIN_VALUE && introEndTime - System.currentTimeMillis() < 0)
						{
							nextFrame();
						}
						e.graphics().drawString("Make a friend.", -200, -25, new Color(0, 162, 232), 1);
					}
					else
					{
						// Stamps the main phase's start so its opening text can fade over seven
						// seconds.
						introEndTime = System.currentTimeMillis();
						intro = false;
					}
					// Lines are drawn before nodes so nodes sit over their links.
					for(Node n : framNodes)
						n.drawLines(e);
					for(Node n : framNodes)
						n.draw(e);
					// The cursor is drawn in screen space with an identity projection at depth
					// -0.7; both are restored after drawing.
					g.pushProjection();
					g.identity();
					double[] tproj = {c.position().getX(), c.position().getY()};
					Coordinate pc = new Coordinate(tproj[0], tproj[1]);
					// rcssum and rcsdif equal sqrt(2) times sin and cos of the angle plus 45
					// degrees, so the shapes built from them rotate with the clock.
					double rcost = (frameTimeStart*1.0 - msframe)/500d, rcos = Math.cos(rcost), rsin = Math.sin(rcost), rcssum = rcos + rsin, rcsdif = rcos - rsin;
					float dep = g.getDepth();
					g.setDepth(-.7f);

					if(cursorMode == CursorMode.PICKNODE)
					{
						// Four short strokes whose ends move with cos and sin, so the crosshair
						// pulses over time.
						g.drawLine(pc.add(3*(rcos), 3*(rsin)), pc.add(10*(rcos), 0), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-3*(rcos), -3*(rsin)), pc.add(-10*(rcos), 0), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(3*(rcos), -3*(rsin)), pc.add(0*(rcos), -10*(rsin)), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-3*(rcos), 3*(rsin)), pc.add(0*(rcos), 10*(rsin)), new Color(180, 0, 120), 1.0f);
					}
					else if(cursorMode == CursorMode.LINK)
					{
						// Four mirrored pairs of strokes share an inner point, forming V shapes in
						// each quadrant that turn with the angle.
						g.drawLine(pc.add(2*(rcos-rsin), 2*(rcos+rsin)), pc.add(8*rcos-8*rsin, 12*rcos + 12*rsin), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(2*(rcos-rsin), 2*(rcos+rsin)), pc.add(12*rcos-12*rsin, 8*rcos + 8*rsin), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(-2*(rcos-rsin), 2*(rcos+rsin)), pc.add(-8*rcos+8*rsin, 12*rcos + 12*rsin), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-2*(rcos-rsin), 2*(rcos+rsin)), pc.add(-12*rcos+12*rsin, 8*rcos + 8*rsin), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(2*(rcos-rsin), -2*(rcos+rsin)), pc.add(8*rcos-8*rsin, -12*rcos - 12*rsin), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(2*(rcos-rsin), -2*(rcos+rsin)), pc.add(12*rcos-12*rsin, -8*rcos - 8*rsin), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(-2*(rcos-rsin), -2*(rcos+rsin)), pc.add(-8*rcos+8*rsin, -12*rcos - 12*rsin), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-2*(rcos-rsin), -2*(rcos+rsin)), pc.add(-12*rcos+12*rsin, -8*rcos - 8*rsin), new Color(180, 0, 120), 1.0f);


						// Leaves screen space to draw a world-space line from the cursor to the
						// selected node, then pushes identity again for the cost label; the pop
						// below matches this last push.
						g.popProjection();
						g.pushProjection();
						double[] mproj = g.getCam().project(new double[] {0, 0});
						g.getCam().invert(); //go to world, and get rid of translation.
						g.getCam().project(mproj);
						mproj[0] = c.position().getX() - mproj[0]/g.getCam().getLocation().getZ();
						mproj[1] = c.position().getY() - mproj[1]/g.getCam().getLocation().getZ();
						double[] dproj2 = g.getCam().project(mproj);
						g.popProjection();
						g.drawLine(new Coordinate(dproj2[0],dproj2[1]), n1.getLoc(), lineColor);
						g.pushProjection();
						g.identity();

						// Shows the cost to the hovered node if there is one, otherwise to the
						// cursor's world position.
						if(hoveredNode == null)
							g.drawString(Integer.toString(computeCost(n1.getLoc(), new Coordinate(dproj2[0],dproj2[1]))), pc.getX(), pc.getY() - 15, new Color(255, 255, 255));
						else
							g.drawString(Integer.toString(computeCost(n1.getLoc(), hoveredNode.getLoc())), pc.getX(), pc.getY() - 15, new Color(255, 255, 255));
					}
					else if(cursorMode == CursorMode.UNLINK)
					{

						// Same layout as the link cursor, but each pair runs from a far outer
						// point inward toward the centre.
						g.drawLine(pc.add(12*(rcos-rsin), 12*(rcos+rsin)), pc.add(4*rcsdif, 2*rcssum), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(12*(rcos-rsin), 12*(rcos+rsin)), pc.add(2*rcsdif, 4*rcssum), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(-12*(rcos-rsin), 12*(rcos+rsin)), pc.add(-4*rcsdif, 2*rcssum), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-12*(rcos-rsin), 12*(rcos+rsin)), pc.add(-2*rcsdif, 4*rcssum), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(12*(rcos-rsin), -12*(rcos+rsin)), pc.add(4*rcsdif, -2*rcssum), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(12*(rcos-rsin), -12*(rcos+rsin)), pc.add(2*rcsdif, -4*rcssum), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(-12*(rcos-rsin), -12*(rcos+rsin)), pc.add(-4*rcsdif, -2*rcssum), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-12*(rcos-rsin), -12*(rcos+rsin)), pc.add(-2*rcsdif, -4*rcssum), new Color(180, 0, 120), 1.0f);
						g.popProjection();
						g.pushProjection();
						double[] mproj = g.getCam().project(new double[] {0, 0});
						g.getCam().invert(); //go to world, and get rid of translation.
						g.getCam().project(mproj);
						mproj[0] = c.position().getX() - mproj[0]/g.getCam().getLocation().getZ();
						mproj[1] = c.position().getY() - mproj[1]/g.getCam().getLocation().getZ();
						double[] dproj2 = g.getCam().project(mproj);
						g.popProjection();
						g.drawLine(new Coordinate(dproj2[0],dproj2[1]), n1.getLoc(), lineColor);
						g.pushProjection();
					}
					else
						g.fillRect(pc.add(2, 2), pc.sub(2, 2), new Color(180, 0, 120));
					g.setDepth(dep);
					g.popProjection();
					e.update();
					e.renderMenus();
					continue;
				}
				if(!intro)
				{
					// Cleared each frame so a node counts as hovered only while the cursor is over
					// it this frame.
					hoveredNode = null;

					g.pushProjection();
					double[] mproj = g.getCam().project(new double[] {0, 0});
					g.getCam().invert(); //go to world, and get rid of translation.
					g.getCam().project(mproj);
					mproj[0] = c.position().getX() - mproj[0]/g.getCam().getLocation().getZ();
					mproj[1] = c.position().getY() - mproj[1]/g.getCam().getLocation().getZ();
					double[] dproj2 = g.getCam().project(mproj);
					g.popProjection();

					Coordinate hover = new Coordinate(dproj2[0], dproj2[1]);
					for(Node n : l)
						n.drawLines(e);
					for(Node n : l)
					{
						boolean h = n.clickedOn(hover);
						if(h)
							hoveredNode = n;
						// Every node advances by the same fixed amount each frame, whatever time
						// the frame actually took.
						n.update(35000000);
						n.draw(e);
					}
					g.drawString("Esc          : Quit", -350, -280, 1);
					g.drawString("Left click   : Link home node (or node attached to home), to a node.", -350, -268, 1);
					g.drawString("Right click  : Unlink a node from a node connected to home.", -350, -256, 1);
					// Integer division keeps this true for the first 6999 ms. Alpha is 255 minus
					// elapsed*255/7000, so at 3500 ms n2 rounds to 128 and alpha is 127.
					if((System.currentTimeMillis() - introEndTime)/1000 < 7)
					{
						int n2 = Math.round((System.currentTimeMillis() - introEndTime)*255f/1000f/7f);
						e.graphics().drawString("There are a lot of people...", -150, 0, new Color(255, 255, 255, 255-n2));
					}
					g.getCam().pushProjection();
					g.getCam().identity();
					e.graphics().drawString("Resources: ", 370, -260, 2);
					e.graphics().fillRect(new Coordinate(401, -301), new Coordinate(400, -300).sub(30, -80), new Color(100, 100, 100));

					// Each non-empty inner list is shown as its size, in the colour of its first
					// entry, 12 units below the previous row; row 2 sits at y = -251.
					List<List<Color>> mat = hn.resources();
					for(int i = 0; i<mat.size(); i++)
					{
						if(mat.get(i).size() > 0)
							e.graphics().drawString(Integer.toString(mat.get(i).size()), 390, -275 + 12*i, mat.get(i).get(0), 2);
					}
					g.getCam().popProjection();
					g.pushProjection();
					g.identity();
					double[] tproj = {c.position().getX(), c.position().getY()};
					Coordinate pc = new Coordinate(tproj[0], tproj[1]);
					double rcost = (frameTimeStart*1.0 - msframe)/500d, rcos = Math.cos(rcost), rsin = Math.sin(rcost), rcssum = rcos + rsin, rcsdif = rcos - rsin;
					float dep = g.getDepth();
					g.setDepth(-.7f);
					if(cursorMode == CursorMode.PICKNODE)
					{
						g.drawLine(pc.add(3*(rcos), 3*(rsin)), pc.add(10*(rcos), 0), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-3*(rcos), -3*(rsin)), pc.add(-10*(rcos), 0), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(3*(rcos), -3*(rsin)), pc.add(0*(rcos), -10*(rsin)), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-3*(rcos), 3*(rsin)), pc.add(0*(rcos), 10*(rsin)), new Color(180, 0, 120), 1.0f);
					}
					else if(cursorMode == CursorMode.LINK)
					{
						g.drawLine(pc.add(2*(rcos-rsin), 2*(rcos+rsin)), pc.add(8*rcos-8*rsin, 12*rcos + 12*rsin), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(2*(rcos-rsin), 2*(rcos+rsin)), pc.add(12*rcos-12*rsin, 8*rcos + 8*rsin), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(-2*(rcos-rsin), 2*(rcos+rsin)), pc.add(-8*rcos+8*rsin, 12*rcos + 12*rsin), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-2*(rcos-rsin), 2*(rcos+rsin)), pc.add(-12*rcos+12*rsin, 8*rcos + 8*rsin), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(2*(rcos-rsin), -2*(rcos+rsin)), pc.add(8*rcos-8*rsin, -12*rcos - 12*rsin), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(2*(rcos-rsin), -2*(rcos+rsin)), pc.add(12*rcos-12*rsin, -8*rcos - 8*rsin), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(-2*(rcos-rsin), -2*(rcos+rsin)), pc.add(-8*rcos+8*rsin, -12*rcos - 12*rsin), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-2*(rcos-rsin), -2*(rcos+rsin)), pc.add(-12*rcos+12*rsin, -8*rcos - 8*rsin), new Color(180, 0, 120), 1.0f);


						g.popProjection();
						g.pushProjection();
						mproj = g.getCam().project(new double[] {0, 0});
						g.getCam().invert(); //go to world, and get rid of translation.
						g.getCam().project(mproj);
						mproj[0] = c.position().getX() - mproj[0]/g.getCam().getLocation().getZ();
						mproj[1] = c.position().getY() - mproj[1]/g.getCam().getLocation().getZ();
						dproj2 = g.getCam().project(mproj);
						g.popProjection();
						g.drawLine(new Coordinate(dproj2[0],dproj2[1]), n1.getLoc(), lineColor);
						g.pushProjection();
						g.identity();

						if(hoveredNode == null)
							g.drawString(Integer.toString(computeCost(n1.getLoc(), new Coordinate(dproj2[0],dproj2[1]))), pc.getX(), pc.getY() - 15, new Color(255, 255, 255));
						else
							g.drawString(Integer.toString(computeCost(n1.getLoc(), hoveredNode.getLoc())), pc.getX(), pc.getY() - 15, new Color(255, 255, 255));

					}
					else if(cursorMode == CursorMode.UNLINK)
					{

						g.drawLine(pc.add(12*(rcos-rsin), 12*(rcos+rsin)), pc.add(4*rcsdif, 2*rcssum), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(12*(rcos-rsin), 12*(rcos+rsin)), pc.add(2*rcsdif, 4*rcssum), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(-12*(rcos-rsin), 12*(rcos+rsin)), pc.add(-4*rcsdif, 2*rcssum), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-12*(rcos-rsin), 12*(rcos+rsin)), pc.add(-2*rcsdif, 4*rcssum), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(12*(rcos-rsin), -12*(rcos+rsin)), pc.add(4*rcsdif, -2*rcssum), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(12*(rcos-rsin), -12*(rcos+rsin)), pc.add(2*rcsdif, -4*rcssum), new Color(180, 0, 120), 1.0f);

						g.drawLine(pc.add(-12*(rcos-rsin), -12*(rcos+rsin)), pc.add(-4*rcsdif, -2*rcssum), new Color(180, 0, 120), 1.0f);
						g.drawLine(pc.add(-12*(rcos-rsin), -12*(rcos+rsin)), pc.add(-2*rcsdif, -4*rcssum), new Color(180, 0, 120), 1.0f);
						g.popProjection();
						g.pushProjection();
						mproj = g.getCam().project(new double[] {0, 0});
						g.getCam().invert(); //go to world, and get rid of translation.
						g.getCam().project(mproj);
						mproj[0] = c.position().getX() - mproj[0]/g.getCam().getLocation().getZ();
						mproj[1] = c.position().getY() - mproj[1]/g.getCam().getLocation().getZ();
						dproj2 = g.getCam().project(mproj);
						g.popProjection();
						g.drawLine(new Coordinate(dproj2[0],dproj2[1]), n1.getLoc(), lineColor);
						g.pushProjection();

					}
					else
						g.fillRect(pc.add(2, 2), pc.sub(2, 2), new Color(180, 0, 120));
					g.setDepth(dep);
					g.popProjection();
					e.update();
					lframe = hframe;
					hframe = System.nanoTime();
					if(GIXVariables.mouseWheelMovement != 0)
					{
						// One notch is 120 units, and amounts under half a notch round to 0,
						// giving a scale of 1. Scrolling +240 gives len 2 and a scale of 1/1.5;
						// scrolling -120 gives about 1.2247.
						double len = Math.round(Math.abs(GIXVariables.mouseWheelMovement/120f));

						double scaling = Math.pow(scaleFactor, -Math.copySign(len, GIXVariables.mouseWheelMovement));
						g.getCam().scale(scaling, scaling);
						g.getCam().setDepth(g.getCam().getDepth() / scaling);
					}
					// Pans with WASD or when the cursor is within 4 units of an edge of the 800 by
					// 600 window.
					if(e.pressed('a') || c.position().getX() <= -396)
					{
						g.getCam().translate(-10, 0);
					}
					if(e.pressed('d') || c.position().getX() >= 396)
					{
						g.getCam().translate(10, 0);
					}
					if(e.pressed('w') || c.position().getY() >= 296)
					{
						e.graphics().translate(0, 10);
					}
					if(e.pressed('s') || c.position().getY() <= -296)
					{
						e.graphics().translate(0, -10);
					}

					// Hit-tests in world space using the same cursor conversion as above.
					if(c.clicked(0) || c.clicked(1))
					{
						double[] errd = {0, 0};
						g.pushProjection();
						errd = g.getCam().project(errd);
						g.getCam().invert();
						g.getCam().project(errd);
						errd[0] = c.position().getX() - errd[0]/g.getCam().getLocation().getZ();
						errd[1] = c.position().getY() - errd[1]/g.getCam().getLocation().getZ();
						errd = g.getCam().project(errd);
						Coordinate pos = new Coordinate(errd[0], errd[1]);
						g.popProjection();
						Node f = null; 
						for(Node fns : l)
						{
							if(fns.clickedOn(pos))
							{
								f = fns;
							}
						}
						if(f == null)
						{
							if(n1 != null)
							{
								n1.toggleActive();
								n1 = null;
							}
							setCursor(CursorMode.PICKNODE);
						}
						else if(cursorMode == CursorMode.PICKNODE)
						{
							if(c.clicked(0))
							{
								// A left click selects a node for linking, a right click for
								// unlinking; either way the node must be home or linked to home.
								if(hn.linked(f) || f == hn)
								{
									if(cursorMode != CursorMode.PICKNODE)
									{
										n1.toggleActive();
									}	
									setCursor(CursorMode.LINK);
									n1 = f;
									f.toggleActive();
								}
							}
							else if(c.clicked(1))
							{
								if(hn.linked(f) || f == hn)
								{
									if(cursorMode != CursorMode.PICKNODE)
									{
										n1.toggleActive();
									}	
									setCursor(CursorMode.UNLINK);
									n1 = f;
									f.toggleActive();
								}
							}
						}
						else if(cursorMode == CursorMode.LINK)
						{
							if(c.clicked(0))
							{
								if(!hn.linked(f) && f != hn && n1.getLoc().pythag(f.getLoc()) < n1.getActualRadius()*15)
								{
									// pay for the link with resources of the target node's color
									int cost = computeCost(n1.getLoc(), f.getLoc());
									boolean b = false;
									for(int i = 0; i<templates.length; i++)
										if(templates[i] == f.getColor())
											if(hn.has(cost, templates[i]))
											{
												hn.remove(cost, templates[i]);
												b = true;

											}
									if(b)
									{
										playSound("link");
										n1.link(f);
										setCursor(CursorMode.PICKNODE);
										n1.toggleActive();
										n1 = null;
									}
								}
							}
							else
							{
								// A right click on a node while linking cancels the selection.
								n1.toggleActive();
								n1 = null;
								setCursor(CursorMode.PICKNODE);
							}
						}
						else if(cursorMode == CursorMode.UNLINK)
						{
							if(c.clicked(0))
							{
								// Unlinking only works when the clicked node is directly linked to
								// the selected one.
								if(f != null)
									if(n1.directlyLinked(f))
									{
										playSound("unlink");
										n1.unlink(f);
										setCursor(CursorMode.PICKNODE);
										n1.toggleActive();
										n1 = null;
									}
							}
							else
							{
								n1.toggleActive();
								n1 = null;
								setCursor(CursorMode.PICKNODE);
							}
						}
					}
					// Sleeps the rest of a 33 ms budget, at least 1 ms: a 20 ms frame sleeps 13
					// ms, and a 40 ms frame sleeps 1 ms.
					long ntime = System.currentTimeMillis() - frameTimeStart;
					try{
						Thread.sleep(Math.max(1, (33 - ntime)));
					}catch(Exception j){
					}

				}
			}

			// Closes graphics and sound before exiting; a NullPointerException from either is
			// ignored.
			try{
				g.end();
			}catch(NullPointerException p)
			{
				//if the engine was not initialized.
			}
			try{
				soundsys.cleanup();
			}catch(NullPointerException j)
			{
				//if the sound system wasn't initialized.
			}
			System.exit(0);
		}
		catch(Exception e)
		{
			// The catch parameter hides the static engine field, so the cleanup below refers to it
			// as main.e.
			e.printStackTrace();
			try {
				// The stack trace is also written to a log file under assetSource; failure to
				// write it is ignored.
				File f = new File(assetSource + "GameLD26CrashLog.txt");
				PrintStream stream = new PrintStream(f);
				e.printStackTrace(stream);
				stream.close();
			} catch (IOException e1) {
				//if the crash log could not be written
			}
			try{
				main.e.graphics().end();
			}catch(NullPointerException p)
			{
				//if the engine was not initialized.
			}
			try{
				soundsys.cleanup();
			}catch(NullPointerException j)
			{
				//if the sound system wasn't initialized.
			}
			System.exit(0);
		}
	}
	public static void setCursor(CursorMode mode)
	{
		// Only records the mode; callers must set n1 and toggle the node's active flag themselves.
		cursorMode = mode;
	}
	public static double log(double a, double base )
	{
		// Change of base: log(8, 2) is ln 8 / ln 2 = 3.
		return Math.log( a ) / Math.log( base );
	}
	public static glEEngine graphics()
	{
		return e.graphics();
	}
	/**
	 * True when n is closer to any listed node than twice the sum of their radii; radii 5 and 7
	 * require 24 units. An empty list gives false.
	 */
	public static boolean near(Node n, List<Node> l)
	{
		boolean near = false;
		for(Node fns : l)
		{
			if(n.getLoc().pythag(fns.getLoc()) < (n.getRadius()+fns.getRadius())*2)
			{
				near = true;
				break;
			}
		}
		return near;
	}
	public static void printArr(double[] d)
	{
		// Prints the values on one line separated by spaces, with a trailing space.
		for(int i = 0; i<d.length; i++)
		{
			System.out.print(d[i] + " ");
		}
		System.out.println("");
	}
	public static void nextFrame()
	{
		// The intro loop picks up the new index on its next pass and runs that frame's setup once.
		introframenum++;
		frameEntered = false;
	}
	public static void playSound(String name)
	{
		// The name must match one of the loaded sources; playing it again restarts that one
		// source.
		soundsys.play(name);

	}
	public static int computeCost(Coordinate a, Coordinate b)
	{
		// The square of distance/40, truncated: 100 units cost 6 (from 6.25), 120 units cost 9,
		// and anything under 40 costs 0.
		return (int)Math.pow(a.pythag(b)/(40d), 2);
	}
}
