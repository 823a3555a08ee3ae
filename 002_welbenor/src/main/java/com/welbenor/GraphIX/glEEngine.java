package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.datastruct.RBTree;
import com.welbenor.font.FontDataAccelerated;
import com.welbenor.font.FontLoader;
import com.welbenor.io.stdio;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.ARBVertexBufferObject;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;
import org.lwjgl.opengl.PixelFormat;

/**
 * This acts as the master graphics class. It initializes OpenGL and draws all the images. It also
 * manages background images, if they are used. For information on usage of this class for a paralax
 * scrolling game, see<br>
 * <ul>
 * <li> {@link #putBackgroundFrame(glEBackgroundImage, String)}</li>
 * <li> {@link #setBackgroundParallax(String, double)}
 * <li> {@link #setBackgroundVisibility(String, boolean)} </li>
 * </ul>
 ***NOTES***
 * 
 * Bind images using the bindTex method whenever possible. This aleviates redundant texture bindings.
 */
public class glEEngine {

	ArrayList<glESprite> objects = new ArrayList<glESprite>(); // A collection of the objects to be drawn;
	ArrayList<glEEffect> effects = new ArrayList<glEEffect>(); // A collection of the effects to be drawn;
	ArrayList<glESprite> spriteBuffer = new ArrayList<glESprite>(); // A temporary buffer for sprites;
	ArrayList<glEEffect> effectBuffer = new ArrayList<glEEffect>(); // A temporary buffer for effects;
	ArrayList<glESprite> spriteDebuffer = new ArrayList<glESprite>(); // Another temporary buffer for sprites;
	ArrayList<glEEffect> effectDebuffer = new ArrayList<glEEffect>(); // Another temporary buffer for effects;
	ArrayList<glETexture> textureList = new ArrayList<glETexture>(0); // Stores information about the textures
																		// loaded by this engine

	ArrayList<glELight> lights = new ArrayList<glELight>(0);

	ArrayList<glECamera> cameras = new ArrayList<glECamera>(); // The camera stack.
	glECamera primaryCam; // The primary camera, where the game actually takes place;
	glECamera sreenCam; // The camera where the entire screen is drawn;
	glECamera boundCam; // The currently bound camera;
	// (must be re-bound after moving the primary camera or sreenCam)
	glECamera nullCam; // A camera that does no transformations.
	glECamera uiCam;

	HashMap<String, glEBackgroundImage> backgroundFrames = new HashMap<String, glEBackgroundImage>();
	// A list of the background frames currently loaded:

	// Mode switching variables
	DisplayMode[] validModes; // should only contain modes with the desktop frequency

	int currDisplayMode = 0; // Tracks the current mode the display is using.

	private boolean disengageEngine; // Set when the engine is shut down.
	private GIXMath fastMath; // Instance of fast maths

	private HashMap<String, glEImage> loadedImages; // A global registry for every image that the engine
													// loads;
	// This is used for animations;
	private HashMap<String, glEAnim> loadedAnimations; // Same as above, for animations;
	private HashMap<String, Integer> loadedResources; // A list of loaded resources (sprites/images) by owner;
	private boolean started = false; // Flag used to determine whether the engine has
										// called init() yet for the VBO initialization;
	private boolean vboSupported = false; // Flag to describe whether the GPU has VBO support
	FontDataAccelerated loadedFont = null; // The currently loaded font.
	String defaultFont = "./com/welbenor/GraphIX/font/defaultFont.gixf";
	int boundTex = 0;

	//debug
	int numSpritesDrawnThisFrame = 0;
	
	// DRAWING REQUEST DATA
	private HashMap<Integer, glERequestList> drawReqBuffer; // A temporary list for draw requests, by texture
	/**
	 * Holds GL texture names (getAddr), not textureList indices, in order of first use this frame.
	 * draw() empties it.
	 */
	private LinkedList<Integer> drawReqTypes; // The textures that have buffered draw requests, in order of
												// first use
	private RBTree<Float, glERenderRequest> orderedDrawReqs; // A sorted list of draw requests (by depth)
	private glERequestList drawReqPool; // A pool of render requests
	private glEVertexList drawVertPool; // A pool of vertices for use in drawing lines and such;
	
	private glEVertexList filledQuadList; // Optimized list for drawing filled quads;
	private glEVertexList hollowQuadList;
	private glEVertexList textList; // Optimized list for drawing text;
	private glEVertexList triangleList;

	/**
	 * Each draw call advances this by depthDelta, so the 1000th call in a frame sits at 0.1. Later
	 * calls get a larger z, and the glOrtho in init maps larger z nearer the viewer, so under the
	 * default GL_LESS test they cover earlier ones. About 10,900 calls fit before z passes 10, the
	 * edge of that range.
	 */
	private float currDepth; // It is set to -0.9 in the constructor
	 /*
	 * Every time something is drawn, it is drawn at the current depth. This is used by all of the draw*
	 * methods to correctly position the depth of what is being drawn.
	 */
	private float depthDelta = 0.001f;
	/*
	 * Every time something is drawn, the depth is incremented by this much.
	 */

	private double[] tempVertManip;
	/*
	 * A temporary buffer for vertex manipulations
	 */

	private boolean autoDepth = true;
	/*
	 * When this is set, the depth is incremented automatically after each image is drawn. This is how it
	 * works by default.
	 */

	// The available draw types are:
	private boolean MODE_DRAW_BY_TEXTURE = true;
	/**
	 * drawByRequest and drawByTexture keep exactly one of these two flags true. draw() only
	 * empties the active mode's queues, so whatever the other mode queued waits until that mode
	 * returns.
	 */
	private boolean MODE_DRAW_BY_REQUEST = false;

	private double[] tempProjectionBuffer = new double[3];

	/*
	 * HOW DRAWING WORKS (by default)
	 * 
	 * The draw function, each frame, uses several lists of render requests. These requests are sorted into
	 * textures (when appropriate) and then rendered via openGL arrays.
	 */

	private static float[] nilTex = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };

	private Color currentColor = Color.WHITE;

	public static final int JUSTIFICATION_LEFT = 1;
	public static final int JUSTIFICATION_RIGHT = 2;
	public static final int JUSTIFICATION_TOP = 16;
	public static final int JUSTIFICATION_BOTTOM = 32;

	/**
	 * These are static, so every engine instance shares the same three buffers and may replace
	 * them.
	 */
	static FloatBuffer vertBuffer;
	static FloatBuffer texBuffer;
	static FloatBuffer colBuffer;
	static int numSpritesToDraw;

	public static final int UI = 0;
	public static final int game = 1;

	int currentMode = -1;

	boolean drawObjects = true;
	boolean drawEffects = true;
	boolean texturesPrimed = true;

	boolean fullscreen = false;
	boolean modeSet = false;

	int antialiasing = 1;
	// The amount of sampling done per pixel.
	// Higher values create better image quality;
	// you should only use a factor of 2

	// DEFINITIONS
	int smoothing_none = 0;
	int smoothing_nearestNeighbor = 1;
	int smoothing_linear = 2;
	int smoothing_bilinear = 3;
	int smoothing_trilinear = 4;

	// FILTERS
	int spriteFilter = 1;
	int backgroundFilter = 1;
	int animFilter = 1;

	public static final int FILTER_LINEAR = 0;
	public static final int FILTER_NEAREST = 1;

	// MASKING:
	public static final int STENCIL_SET = 1;
	public static final int STENCIL_EQUAL = 2;
	public static final int ALLOW_ALL = 0;
	public static final int ALLOW_NONE = 1;
	public static final int ALLOW_STENCIL_ONLY = 2;
	public static final int ALLOW_COLOR_ONLY = 3;

	public static final int CAM_PRIMARY = 0;
	public static final int CAM_UI = 1;

	private static final int NO_TEXTURE = 0; // Specified a texture of 0 means it should not be drawn
												// with texture
	boolean bloom = false;
	boolean shadows = false;
	Coordinate screenSize;
	Coordinate cameraLocation;
	float angle;
	/**
	 * The constructors always replace this with the draw order they are given.
	 */
	String[] objectDrawOrder = { "Border", "Default", "Lights" };

	Canvas canvas;

	public glEEngine(int width, int height) {
		this(new String[] { "default" }, width, height);
	}

	/**
	 * Creates the graphics engine, loads the font.
	 * 
	 */
	public glEEngine(String gameName, String[] drawOrder, int width, int height) {

		// The title is set before init creates the window.
		Display.setTitle(gameName);

		GIXVariables.fastMath = new GIXMath(); // Fire up the fast math utilities.
		this.fastMath = GIXVariables.fastMath;

		// Initialize the screen resolution
		GIXVariables.gamewidth = width;
		GIXVariables.gameheight = height;
		screenSize = new Coordinate(width, height, 0);

		// Initialize the drawing environment
		primaryCam = new glECamera(new Coordinate(0, 0, 0), screenSize, 0); // Initialize the primary camera
		uiCam = new glECamera(new Coordinate(0, 0, 0), screenSize, 0); // Initialize the UI camera;
		nullCam = new glECamera(new Coordinate(0, 0, 1), screenSize, 0); // Give support to drawing unmoving
																			// objects
		bindCam(CAM_PRIMARY); // Bind the primary camera

		// Initialize the render buffers
		vertBuffer = BufferUtils.createFloatBuffer(12); // Allocates a buffer for quad vertices;
		// The initial sizes fit one quad: 12 floats for four xyz vertices, 16 for four RGBA
		// colours and 8 for four texture coordinates. setupBuffers grows them.
		colBuffer = BufferUtils.createFloatBuffer(16);
		texBuffer = BufferUtils.createFloatBuffer(8);

		tempVertManip = new double[8];

		// init creates the GL context, so the glGetString calls, the font upload and the
		// capability check below must follow it.
		init(width, height); // Initialize the OpenGL drawing enviroment
		stdio.log(this, "Initializing GLEngine: " + GL11.glGetString(GL11.GL_VENDOR) + " "
				+ GL11.glGetString(GL11.GL_RENDERER) + " " + GL11.glGetString(GL11.GL_VERSION));

		// If the font file exists, its image is the first texture loaded and gets textureList
		// index 0. load(BufferedImage) touches only textureList, which is why this can run before
		// the maps below exist.
		loadFont(defaultFont); // Load the default font file

		this.vboSupported = GLContext.getCapabilities().GL_ARB_vertex_buffer_object; // Check for VBO
																						// support

		this.objectDrawOrder = drawOrder;
		disengageEngine = false;
		loadedResources = new HashMap<String, Integer>(); // Create the map that details loaded resources.
		loadedImages = new HashMap<String, glEImage>();
		loadedAnimations = new HashMap<String, glEAnim>();
		drawReqBuffer = new HashMap<Integer, glERequestList>();
		drawReqTypes = new LinkedList<Integer>();
		orderedDrawReqs = new RBTree<Float, glERenderRequest>(false);
		drawReqPool = new glERequestList();
		drawVertPool = new glEVertexList();

		filledQuadList = new glEVertexList();
		hollowQuadList = new glEVertexList();
		triangleList = new glEVertexList();
		textList = new glEVertexList();
		currDepth = -0.9f;

	}

	/**
	 * Constructs the engine. Will initailize the opengl environment
	 */
	public glEEngine(String[] drawOrder, int width, int height) {
		this("Game", drawOrder, width, height);
	}

	/**
	 * Initializes the graphics engine in the default mode (2D).
	 * 
	 * @param width
	 *            The width of the creation window
	 * @param height
	 *            The height of the creation window
	 */
	public glEEngine(String name, int width, int height) {
		this(name, new String[0], width, height);
	}

	/**
	 * Causes buffered rendering requests to be drawn in depth order, one request at a time. The modes
	 * available are {@link #drawByRequest()} and{@link #drawByTexture()}
	 */
	public void drawByRequest() {
		MODE_DRAW_BY_REQUEST = true;
		MODE_DRAW_BY_TEXTURE = false;
	}

	/**
	 * Causes buffered rendering requests to be grouped and drawn by texture. The modes
	 * available are{@link #drawByRequest()} and {@link #drawByTexture()}
	 */
	public void drawByTexture() {
		MODE_DRAW_BY_TEXTURE = true;
		MODE_DRAW_BY_REQUEST = false;
	}

	public void setRenderOrder(String[] order) {
		objectDrawOrder = order;
	}

	/**
	 * Attempts to load the font file specified, and an image specified inside of it.
	 */
	public void loadFont(String filepath) {

		// Without the file, loadedFont stays as it was (null at construction). Text calls then
		// draw nothing and draw() skips the text pass.
		if ((new File(filepath)).exists()) {
			loadedFont = FontLoader.loadAcceleratedFont(filepath);
			loadedFont.setImageAddress(load(loadedFont.getImage()));
			stdio.debugAndLog(this, "Loaded font: " + filepath);
		} else {
			stdio.debugAndLog(this, "glEEngine.loadfont: File specified doesn't exist! " + filepath);
		}
	}

	public glEVBOSpriteData[] createBuffers(glESprite sprite) {
		Integer[] indices = sprite.getSpriteIndices(); // Get the attached texture indices
		sprite.getResources();
		glEVBOSpriteData[] returnData = new glEVBOSpriteData[indices.length];
		for (int i = 0; i < indices.length; i++) {
			if (returnData[i] == null) {
				IntBuffer texture = ByteBuffer.allocateDirect(4).asIntBuffer();
				ARBVertexBufferObject.glGenBuffersARB(texture);
				texture.get(0);
			}
		}
		return returnData;
	}

	public int[] load(glEEffect effect, String[] resources) {
		System.out.println("glEEngine.load(effect) does nothing! Fix it!");
		return new int[0];
	}

	/**
	 * Called either internally or externally. This is used to load sprites into the engine's draw
	 * buffers. Only use this if you are adding a sprite to render after</br> <b>NO</b> calls to glEEngine
	 */
	public int[] load(glESprite sprite, String[] resources) {
		stdio.log(this, "Engine is loading " + resources.length + " sprites");

		int[] textures = new int[resources.length];
		String owner = sprite.getTypeName(); // Retrieve the name of the sprite
		for (int i = 0; i < resources.length; i++) {
			stdio.log(this, "Loading " + owner + resources[i]);
			textures[i] = load(sprite.getImage(resources[i]));
			// The key is the type name and resource name joined with no separator; drawSprite,
			// loaded and registerSprite look textures up the same way. The value is a textureList
			// index, not a GL texture name.
			loadedResources.put(owner + resources[i], textures[i]);
		}
		Integer[] texID_o = new Integer[textures.length];
		for (int i = 0; i < texID_o.length; i++) {
			texID_o[i] = new Integer(textures[i]);
		}
		sprite.setSpriteIndices(texID_o); // Pass the texture indices to the sprite
		return textures;
	}

	/**
	 * Frames are cached under the archive name plus the frame index, and the whole animation under
	 * the name, so archives with the same name share textures. Each call returns copy() of the
	 * cached animation.
	 */
	public glEAnim load(glEAnimArchive anim) {
		glEAnim newAnim;
		if (!loaded(anim)) {
			glEImage[] frames = new glEImage[anim.numFrames()];
			for (int i = 0; i < frames.length; i++) {
				if (loadedImages.get(anim.name().concat(Integer.toString(i))) != null) { // We have the image
																							// already loaded
					frames[i] = loadedImages.get(anim.name().concat(Integer.toString(i)));
				} else {
					BufferedImage image = anim.getImage(i);
					int temp = load(image);
					frames[i] = new glEImage(temp, new Coordinate(0, 0), new Coordinate(image.getWidth(null),
							image.getHeight(null)));
					loadedImages.put(anim.name().concat(Integer.toString(i)), frames[i]);
				}
			}
			newAnim = new glEAnim(frames, anim.getDefaultLoops(), anim.getMsPerFrame());
			loadedAnimations.put(anim.name(), newAnim.copy());
		} else {
			newAnim = loadedAnimations.get(anim.name()).copy();
		}
		return newAnim;
	}

	/**
	 * An unknown mode leaves the bound camera alone but is still recorded in currentMode.
	 */
	public void setMode(int mode) {
		switch (mode) {
		case UI: {
			bindCam(CAM_UI);
		}
			break;
		case game: {
			bindCam(CAM_PRIMARY);
		}
			break;

		}
		currentMode = mode;
	}

	/** GRAPHICS ENGINE METHODS *************************************** */

	public void setupBuffers(int numVertices) {

		// Clear each buffer before using it
		vertBuffer.clear();
		texBuffer.clear();
		colBuffer.clear();

		// Increase buffers that are too small
		if (vertBuffer.capacity() < (12 * numVertices)) { // If the buffers aren't big enough:
			// Buffers only grow and are kept between calls, so a smaller batch reuses the buffer
			// sized for the largest one seen.
			vertBuffer = BufferUtils.createFloatBuffer((12 * numVertices));
		}
		if (texBuffer.capacity() < (8 * numVertices)) {
			texBuffer = BufferUtils.createFloatBuffer((8 * numVertices));
		}
		if (colBuffer.capacity() < (16 * numVertices)) {
			colBuffer = BufferUtils.createFloatBuffer((16 * numVertices));
		}

		// Setup the pointers
		GL11.glTexCoordPointer(2, 0, texBuffer);
		// All three pointers are set on every call: a buffer replaced above has a new address, and
		// GL would otherwise read the old one.
		GL11.glColorPointer(4, 0, colBuffer);
		GL11.glVertexPointer(3, 0, vertBuffer);
	}

	/**
	 * Drains the list into the shared buffers and returns each request to drawReqPool for reuse,
	 * leaving the list empty. Returns the vertex count, four per request: 3 requests give 12.
	 */
	public int setupList(glERequestList list) {
		int total = 4 * list.size();

		setupBuffers(total); // Initiate vertex and texture mapping

		// Copy every request into the buffers and return it to the pool
		while (list.size() > 0) {
			glERenderRequest c = list.pollFirst();

			vertBuffer.put(c.getVertexCoords());
			texBuffer.put(c.getTextureCoords());
			colBuffer.put(c.getColorCoords());

			drawReqPool.push(c);

		}
		// put advanced the positions, and GL must read from the start.
		vertBuffer.rewind();
		texBuffer.rewind();
		colBuffer.rewind();

		return total;
	}

	/**
	 * Same as above, but one vertex per entry, so the count equals the list size. Vertices go back
	 * to drawVertPool.
	 */
	public int setupList(glEVertexList list) {
		int total = list.size();

		setupBuffers(total); // Initiate vertex and texture mapping

		// Copy every vertex into the buffers and return it to the pool
		while (list.size() > 0) {
			glERenderVertex c = list.pollFirst();

			vertBuffer.put(c.getVertexCoords());
			texBuffer.put(c.getTextureCoords());
			colBuffer.put(c.getColorCoords());

			drawVertPool.push(c);

		}
		vertBuffer.rewind();
		texBuffer.rewind();
		colBuffer.rewind();

		return total;
	}

	/**
	 * Flushes everything queued since the last call and empties the queues. Texture mode draws
	 * textured quads grouped by texture, then text, filled quads, hollow quads and triangles, and
	 * leaves overlap to the depth test. Request mode turns the depth test off and draws in
	 * ascending depth, so a later draw call covers an earlier one.
	 */
	public void draw() {

		long time = System.nanoTime();
		// Set up overall GL environment for drawing
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_ALPHA_TEST);
		// Fully transparent texels are discarded, so they write no depth and can't hide what lies
		// behind them.
		GL11.glAlphaFunc(GL11.GL_NOTEQUAL, 0);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		// Enable the use of vertex buffers
		GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);

		// Run through the request buffer, retrieve lists by texid type, drawing each type.
		if (MODE_DRAW_BY_TEXTURE) {
			while (drawReqTypes.size() > 0) {
				Integer i = drawReqTypes.pollFirst();
				// The bucket stays in drawReqBuffer, emptied by setupList, and is reused next
				// frame.
				numSpritesToDraw = setupList(drawReqBuffer.get(i));
				// Binds directly but keeps boundTex in step, so a later bindTex call won't skip a
				// needed bind.
				GL11.glBindTexture(GL11.GL_TEXTURE_2D, i); // Bind texture.
				boundTex = i;
				GL11.glDrawArrays(GL11.GL_QUADS, 0, numSpritesToDraw);
			}

			// Draw text
			if (loadedFont != null) {
				numSpritesToDraw = setupList(textList);
				// getImageAddress is a textureList index; bindTex needs the GL name from getAddr.
				glETexture t = textureList.get(loadedFont.getImageAddress());
				bindTex(t.getAddr());
				boundTex = t.getAddr();
				GL11.glDrawArrays(GL11.GL_QUADS, 0, numSpritesToDraw);
			}

			// Draw filled quads
			numSpritesToDraw = setupList(filledQuadList);
			// Untextured shapes follow. Texturing and the texture-coordinate array stay off until
			// the next draw() turns them back on.
			GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			GL11.glDisable(GL11.GL_TEXTURE_2D);

			GL11.glDrawArrays(GL11.GL_QUADS, 0, numSpritesToDraw);

			// Draw hollow quads
			numSpritesToDraw = setupList(hollowQuadList);
			// Hollow quads are the same kind of quads, drawn in line mode.
			GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);
			GL11.glDrawArrays(GL11.GL_QUADS, 0, numSpritesToDraw);
			// Fill mode must come back, or the next frame's quads would also be drawn as outlines.
			GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);

			// Draw triangles
			numSpritesToDraw = setupList(triangleList);
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, numSpritesToDraw);

		} else if (MODE_DRAW_BY_REQUEST) {
			// Here the order comes from the depth keys, not the depth buffer.
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glDisable(GL11.GL_ALPHA_TEST);
			glERenderRequest r;
			while (orderedDrawReqs.getMin() != null) {
				// Each request is one quad; setupBuffers also re-points GL at the buffers.
				setupBuffers(4);
				r = orderedDrawReqs.removeMin();

				vertBuffer.put(r.getVertexCoords());
				texBuffer.put(r.getTextureCoords());
				colBuffer.put(r.getColorCoords());

				vertBuffer.rewind();
				texBuffer.rewind();
				colBuffer.rewind();

				int texID = r.getTexID();
				if (texID != boundTex) { // If the current texture isn't bound
					// Texture name 0 marks an untextured request, as queued by lines, rects and
					// circles.
					if (texID != 0) { // If it isnt the nil texture
						GL11.glEnable(GL11.GL_TEXTURE_2D);
						GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

						GL11.glBindTexture(GL11.GL_TEXTURE_2D, texID);
					} else {
						GL11.glDisable(GL11.GL_TEXTURE_2D);
						GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
					}
					boundTex = texID;
				}

				GL11.glDrawArrays(GL11.GL_QUADS, 0, 4);
			}
			GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			boundTex = -1; // texturing is off now, whatever was bound
		}

		// With autoDepth off, the depth stays wherever setDepth last left it.
		if (autoDepth) {
			currDepth = -0.9f;// reset the depth
		}

		GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);

		long tdif = System.nanoTime() - time;

	}

	public void putBackgroundFrame(glEBackgroundImage rawImage, String bgKey) {
		backgroundFrames.put(bgKey, rawImage);

	}

	/**
	 * bgKey must already have been stored with putBackgroundFrame.
	 */
	public void setBackgroundParallax(String bgKey, double parallaxFactor) {

		backgroundFrames.get(bgKey).setParallaxFactor(parallaxFactor);
	}

	public void setBackgroundVisibility(String bgKey, boolean visible) {

		if (backgroundFrames.get(bgKey) != null) {
			backgroundFrames.get(bgKey).setDrawable(visible);
		}
	}

	public glEImage loadImage(BufferedImage image) {
		int textureID = load(image);
		return new glEImage(textureID, new Coordinate(0, 0, 0), new Coordinate(
				image.getWidth(null), image.getHeight(null), 0));
	}

	/**
	 * Returns a textureList index, not the GL name. The image is uploaded into a texture padded to
	 * a power of two on each side, e.g. 100 by 60 becomes 128 by 64. The image sits at pixel (0,0)
	 * and the padding stays transparent.
	 */
	public Integer load(BufferedImage img) {
		/*
		 * A method to load NON-animated images into open GL. It will accept most of the native java image
		 * formats, provided by the host OS.
		 */

		// Reserve a texture buffer
		IntBuffer textureBuffer = ByteBuffer.allocateDirect(4).asIntBuffer();
		GL11.glGenTextures(textureBuffer); // Generates a generic texture buffer
		int[] temp = new int[1];
		textureBuffer.get(temp);

		int texID = temp[0];
		int image_height = img.getHeight(null);
		int image_width = img.getWidth(null);
		int paddedRes = Math.max(nearPow2(image_width), nearPow2(image_height));

		ComponentColorModel image_model;
		WritableRaster image_raster;
		BufferedImage target_image; // Image used in the conversion to raw RGBA bytes
		ByteBuffer image_buffer;
		byte[] image_data;

		// Allocate a space for the bufferedImage, and then draw on that space.
		// Then we grab the raster data from there.

		image_model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] { 8, 8, 8, 8 },
				true, false, ComponentColorModel.TRANSLUCENT, DataBuffer.TYPE_BYTE);

		// Four interleaved bytes per pixel in R, G, B, A order, the layout glTexImage2D reads with
		// GL_RGBA and GL_UNSIGNED_BYTE.
		image_raster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, nearPow2(image_width),
				nearPow2(image_height), 4, null);

		target_image = new BufferedImage(image_model, image_raster, false, new Hashtable<Object, Object>());

		// Draw the source image onto the power-of-two sized space
		target_image.getGraphics().drawImage(img, 0, 0, null);

		// Storing the Java raster data
		image_data = ((DataBufferByte) target_image.getRaster().getDataBuffer()).getData();

		image_buffer = ByteBuffer.allocateDirect(image_data.length);
		image_buffer.order(ByteOrder.nativeOrder());
		image_buffer.put(image_data); // put the pixel data on the byteBuffer
		image_buffer.rewind();

		// Binding first makes the parameter and upload calls apply to this new texture; bindTex
		// also records it in boundTex.
		bindTex(texID);
		GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);

		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, nearPow2(image_width), nearPow2(image_height), 0,
				GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, image_buffer); // Puts the byte array and image information into
																	// openGL.

		textureList.add(new glETexture(texID, image_width, image_height));

		// This is the index of the entry just added.
		return (textureList.size() - 1); // The index of the texture in the texture list
	}

	private void init(int width, int height) {

		try {
			// Only modes at the desktop refresh rate are kept. resize and getModeAsString index
			// into this filtered array.
			DisplayMode[] modes = Display.getAvailableDisplayModes(); // Gets a list of valid display modes
			ArrayList<DisplayMode> megaValid = new ArrayList<DisplayMode>();
			for (int i = 0; i < modes.length; i++) {
				if (modes[i].getFrequency() == Display.getDesktopDisplayMode().getFrequency()) {
					megaValid.add(modes[i]);
				}
			}
			validModes = megaValid.toArray(new DisplayMode[megaValid.size()]);
			Display.setDisplayMode(new DisplayMode(width, height)); // Begins the display in standard windowed
																	// mode

			System.out.println("Creating display.");
			// The arguments are bits per pixel, alpha bits, depth bits, stencil bits and samples.
			// The depth bits serve the depth test in draw(), and the stencil bits serve
			// stencilMode.
			Display.create(new PixelFormat(32, 0, 24, 8, 4)); // Create the display area to render to.
			System.out.println("Created display.");
			Display.update();

			GL11.glMatrixMode(GL11.GL_PROJECTION);
			// The origin is at the screen centre: at 800 by 600, x runs from -400 to 400 and y
			// from -300 to 300. z from -10 to 10 is kept.
			GL11.glOrtho((-screenSize.getX() / 2), (screenSize.getX() / 2), (-screenSize.getY() / 2),
					(screenSize.getY() / 2), -10, 10);

		} catch (LWJGLException e) {

			throw new RuntimeException(e);
		}

	}

	/**
	 * mode indexes validModes. Fullscreen is honoured only when that mode is fullscreen-capable.
	 */
	public void resize(int mode, boolean fullscreen) {
		DisplayMode oldDisplay = Display.getDisplayMode();
		boolean oldFullscreen = this.fullscreen;

		try {
			Display.setDisplayMode(validModes[mode]); // Switch to the desired mode
			if (validModes[mode].isFullscreenCapable()) {
				Display.setFullscreen(fullscreen);
			} else {
				Display.setFullscreen(false);
			}
			// Reached only when both Display calls succeeded, so a failed switch leaves screenSize
			// and GIXVariables untouched.
			screenSize.setX(validModes[mode].getWidth()); // Change settings to match resolution
			screenSize.setY(validModes[mode].getHeight());
			GIXVariables.gamewidth = screenSize.intX();
			GIXVariables.gameheight = screenSize.intY();

			this.fullscreen = fullscreen; // Tracker for fullscreen
			// Init OpenGL again
			GL11.glViewport(0, 0, screenSize.intX(), screenSize.intY());
			GL11.glMatrixMode(GL11.GL_PROJECTION);
			// Reset first: glOrtho multiplies onto the current matrix, so repeated resizes would
			// otherwise stack projections.
			GL11.glLoadIdentity();
			GL11.glOrtho((-screenSize.getX() / 2), (screenSize.getX() / 2), (-screenSize.getY() / 2),
					(screenSize.getY() / 2), -10, 10);

		} catch (LWJGLException e) { // Return to the old resolution and refsh settings
			try {
				Display.setDisplayMode(oldDisplay);
				this.fullscreen = oldFullscreen;
				Display.setFullscreen(false);
				e.printStackTrace();
			} catch (LWJGLException e1) {
				e1.printStackTrace();
			}

		}

	}

	/**
	 * Draws every visible frame through nullCam, sized and placed from the primary camera, then
	 * rebinds whichever camera was bound before. HashMap gives the frames no fixed order.
	 */
	public void drawBackground() {

		glEBackgroundImage[] frames = backgroundFrames.values().toArray(
				new glEBackgroundImage[backgroundFrames.values().size()]);

		glECamera camera = boundCam;

		for (int i = 0; i < frames.length; i++) {
			if (!frames[i].isDrawable()) continue;
			Coordinate corner = new Coordinate(0, 0);

			// Rebound on every pass, because the previous pass left nullCam bound and the values
			// below must come from the primary camera.
			bindCam(CAM_PRIMARY); // Bind the primary camera

			if (frames[i].parallaxFactor() != 0) {
				// Example: parallax 0.5 gives factor 2. At camera z 1, log2(2) = 1, so scaling =
				// (1 + 2) / 2 / 1.2 = 1.25, and the frame is drawn at its size divided by 1.25.
				double factor = 1 / frames[i].parallaxFactor();
				float scaling = (float) ((((Math.log(boundCam.getLocation().getZ() + 1)) / Math.log(2)) + factor)
						/ factor / 1.2);

				Coordinate cornerManip = boundCam.getLocation().mult(frames[i].parallaxFactor());

				bindCam(nullCam);
				drawImage(frames[i].getAddress(), (float) (frames[i].getSize().getX() / scaling),
						(float) (frames[i].getSize().getY() / scaling), (float) cornerManip.getX(),
						(float) cornerManip.getY(), 0);

			} else {
				bindCam(nullCam);
				drawImage(frames[i].getAddress(), (float) frames[i].getSize().getX(),
						(float) frames[i].getSize().getY(), (float) boundCam.getLocation().getX(), (float) boundCam
								.getLocation().getY(), 0);
			}

		}

		bindCam(camera); // Restore the camera that was bound before
	}

	public void end() {

		disengageEngine = true;
		Display.destroy();

	}

	public void translate(Coordinate dispTrans) {
		boundCam.translate((float) dispTrans.getX(), (float) dispTrans.getY());
	}

	public void bindCam(glECamera cam) {
		boundCam = cam;
	}

	/**
	 * 0 binds primaryCam, 1 binds uiCam, and 2 and up bind cameras[cam - 2]. Any other value
	 * leaves the binding unchanged.
	 */
	public void bindCam(int cam) {
		if (cam >= 0 && cam < cameras.size() + 2) {
			if (cam == CAM_PRIMARY) {
				boundCam = primaryCam;
			} else if (cam == CAM_UI) {
				boundCam = uiCam;
			} else {
				boundCam = cameras.get(cam - 2);
			}
		}
	}

	public glECamera getCam() {
		return boundCam;
	}

	/**
	 * Rebuilds the bound camera from identity: translate by x and y, then zoom by 1/z. z must be
	 * non-zero; z 2 draws everything at half size.
	 */
	public void setCamLoc(Coordinate dispTrans) {

		boundCam.identity();
		boundCam.translate(dispTrans.getX(), dispTrans.getY());
		boundCam.scale(1 / dispTrans.getZ(), 1 / dispTrans.getZ());
		boundCam.setDepth(dispTrans.getZ());

	}

	/**
	 * Method to render the current state of the actor to the display.
	 */
	public void draw(Coordinate camOffset) {

		// This only queues work; nothing reaches the screen until draw() or update() runs.
		setMode(game);
		setCamLoc(camOffset);

		if (drawEffects) {
			for (int i = 0; i < effects.size(); i++) {
				if (effects.get(i).isVisible(boundCam)) {
					drawEffect(effects.get(i));
					// An effect may bind another camera, so the primary one is restored after each
					// effect.
					bindCam(CAM_PRIMARY);
				}
			}
		}
		setCamLoc(new Coordinate(0, 0, camOffset.getZ())); // Sprites are offset by the camera location
															// themselves, so only the zoom is kept.
		if (drawObjects) {
			for (int i = 0; i < objects.size(); i++) {
				drawSprite(objects.get(i), camOffset, (float) camOffset.getZ());
			}
		}

		if (shadows) {

			for (int i = 0; i < objects.size(); i++) {

				if (objects.get(i).shadable()) {

					for (int j = 0; j < lights.size(); j++) {
						stdio.debug(this, "Shadows requested, but code is not present. Write this please.");
					}
				}
			}
		}

	}

	/**
	 * draw() must come before Display.update, which shows the finished frame. The sprite count
	 * then resets for the next frame.
	 */
	public void update() {

		draw();
		Display.update();
		numSpritesDrawnThisFrame = 0;
	}

	/**
	 * Clears the screen. Paints it black.
	 */
	public void clear() {
		// Clear the screen and depth buffer
		GL11.glClearColor(0.0f, 0.0f, 0.0f, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
	}

	public void drawSprite(glESprite sprite, float z_location) {
		drawSprite(sprite, (float) sprite.x, (float) sprite.y, sprite.spin, z_location);
	}

	public void drawSprite(glESprite sprite, Coordinate disp, float z_location) { // Draws the sprite relative
																					// to the given offset

		drawSprite(sprite, (float) (sprite.x - disp.getX()), (float) (sprite.y - disp.getY()), sprite.spin,
				z_location);

	}

	/**
	 * Queues one quad per layer in objectDrawOrder that the sprite shows and that has a texture
	 * under typeName + layer. Layers without one are skipped.
	 */
	public void drawSprite(glESprite sprite, float x_loc, float y_loc, float spin, float z_location) {
		String owner = sprite.getTypeName(); // Retrieve the name of the sprite

		for (int i = 0; i < objectDrawOrder.length; i++) { // Render each layer in the draw order
			if (sprite.isVisible(objectDrawOrder[i])) { // Draw the images if they are enabled. The isvisible
														// method handles that.
				Integer address = loadedResources.get(owner + objectDrawOrder[i]);
				if (address != null) { // Ensure it's loaded

					Coordinate imageSize = sprite.getSize(objectDrawOrder[i]); // Size of the image

					// Culling always tests against primaryCam, whichever camera is bound.
					if (glEImage.isVisible(x_loc, y_loc, (float) imageSize.getX(), (float) imageSize.getY(),
							primaryCam)) { // true if the image should be drawn
						// info holds, by index: 0 and 1, the z above which alpha grows and its
						// rate; 2, the base alpha; 3 and 4, the z above which scale grows and its
						// rate; 5, the base scale; 6, a size factor. Example: base alpha 0.5,
						// threshold 1 and rate 0.25 at z 3 give 0.5 + 2 × 0.25 = 1.0.
						float[] info = sprite.getDrawInfo(objectDrawOrder[i]); // Draw info for sprite
						float alpha = info[2];

						if (z_location > info[0]) {
							alpha += ((z_location - info[0]) * info[1]);
						} // Alpha for that z location

						alpha = Math.max(Math.min(alpha, 1.0f), 0.0f); // Clamp the alpha to [0, 1]
						// Layers at 1% alpha or less queue nothing.
						if (alpha > .01) { // If it is greater than .01

							float scaling = info[5];
							boolean infinitesimalScale = false;
							// A NaN growth rate makes the scale proportional to z instead: base
							// scale 2 at z 3 gives 6.
							if (Float.isNaN(info[4])) {
								infinitesimalScale = true;
							} else if (z_location > info[3]) {
								scaling += (z_location - info[3]) * info[4];
							}
							if (infinitesimalScale == true) {
								scaling *= z_location;
							}

							int image_width = sprite.getImage(objectDrawOrder[i]).getWidth(null);
							int image_height = sprite.getImage(objectDrawOrder[i]).getHeight(null);

							int scaledWidth = (int) (image_width * scaling);
							int scaledHeight = (int) (image_height * scaling);

							// Despite their names, these are the quad's width and height; the
							// position comes from x_loc and y_loc.
							int drawPosX = (int) (scaledWidth * info[6]);
							int drawPosY = (int) (scaledHeight * info[6]);

							Color col = sprite.getColor(objectDrawOrder[i]);
							drawImage(address, drawPosX, drawPosY, x_loc, y_loc, spin, new Color(col
									.getRed() / 255f, col.getGreen() / 255f, col.getBlue() / 255f, alpha));
						}
					}
				}
			}
		}
	}

	/**
	 * Of the glEImage overloads, only this one culls, against primaryCam; the others always queue.
	 */
	public void drawImage(glEImage image) {
		if (image.isVisible(primaryCam)) {
			drawImage(image.getAddress(), (float) image.getSize().getX(), (float) image.getSize().getY(),
					(float) image.getCenter().getX(), (float) image.getCenter().getY(), 0f);
		}
	}

	public void drawImage(glEImage image, Coordinate offset) {
		drawImage(image.getAddress(), (float) image.getSize().getX(), (float) image.getSize().getY(), (float) (image
				.getCenter().getX() + offset.getX()), (float) (image.getCenter().getY() + offset.getY()), 0);
	}

	public void drawImage(glEImage image, double x_off, double y_off) {
		drawImage(image.getAddress(), (float) image.getSize().getX(), (float) image.getSize().getY(),
				(float) (image.getX() + x_off), (float) (image.getCenter().getY() + y_off), 0);
	}

	public void drawImage(glEImage image, float x_off, float y_off, Color alphaTint) {
		drawImage(image.getAddress(), image.width(), image.height(), image.getX() + x_off, image.getY() + y_off,
				0, alphaTint);
	}

	public void drawImage(glEImage image, double x_off, double y_off, Color alphaTint) {
		drawImage(image.getAddress(), image.width(), image.height(), (float) (image.getX() + x_off),
				(float) (image.getY() + y_off), 0, alphaTint);
	}

	public void drawImage(glEImage image, float x_off, float y_off) {
		drawImage(image.getAddress(), image.width(), image.height(), image.getX() + x_off, image.getY() + y_off,
				0);
	}

	public void drawImage(glEImage image, Coordinate offset, double rotation) {
		drawImage(image.getAddress(), (float) image.getSize().getX(), (float) image.getSize().getY(),
				(float) (image.getCenter().getX() + offset.getX()), (float) (image.getCenter().getY() + offset
						.getY()), (float) rotation);
	}

	public void drawImage(glEImage image, Coordinate offset, Color color) {
		drawImage(image.getAddress(), (float) image.getSize().getX(), (float) image.getSize().getY(), (float) (image
				.getCenter().getX() + offset.getX()), (float) (image.getCenter().getY() + offset.getY()), 0,
				color);
	}

	public void drawImage(glEImage image, float width, float height, double x_off, double y_off, float rotation) {
		drawImage(image.getAddress(), width, height, x_off, y_off, rotation, Color.WHITE);
	}

	/**
	 * The tint defaults to opaque white, 255 on every channel.
	 */
	public void drawImage(int textureID, float width, float height, double x_off, double y_off, float rotation) {
		drawImage(textureID, width, height, x_off, y_off, rotation, 255, 255, 255, 255);
	}

	public void drawImage(int textureID, float width, float height, double x_off, double y_off, float rotation,
			Color color) {
		drawImage(textureID, width, height, x_off, y_off, rotation, color.getRed(), color.getGreen(), color
				.getBlue(), color.getAlpha());
	}

	/**
	 * Queues a rotated, textured quad for drawing at the current depth.
	 */
	public void drawImage(int textureID, float width, float height, double x_off, double y_off, float rotation,
			int red, int green, int blue, int alpha) {

		// We can quickly set up the vertex data first

		double l_edge = width / 2;
		double u_edge = height / 2;

		double cr = Math.cos(rotation);
		double sr = Math.sin(rotation);

		// Corners go lower-left, upper-left, upper-right, lower-right, rotated by rotation radians
		// about the centre. Example: 10 by 4 with no rotation gives (-5,-2), (-5,2), (5,2), (5,-2)
		// before the offset is added.
		tempVertManip[0] = (-l_edge * cr) + (u_edge * sr); // ll x
		tempVertManip[1] = (-l_edge * sr) + (-u_edge * cr); // ll y
		tempVertManip[2] = (-l_edge * cr) + (-u_edge * sr); // ul x
		tempVertManip[3] = (-l_edge * sr) + (u_edge * cr); // ul y
		tempVertManip[4] = (l_edge * cr) + (-u_edge * sr); // ur x
		tempVertManip[5] = (l_edge * sr) + (u_edge * cr); // ur y
		tempVertManip[6] = (l_edge * cr) + (u_edge * sr); // lr x
		tempVertManip[7] = (l_edge * sr) + (-u_edge * cr); // lr y

		tempVertManip[0] += x_off;
		tempVertManip[1] += y_off;
		tempVertManip[2] += x_off;
		tempVertManip[3] += y_off;
		tempVertManip[4] += x_off;
		tempVertManip[5] += y_off;
		tempVertManip[6] += x_off;
		tempVertManip[7] += y_off;

		// Projection runs after the offset is added, so x_off and y_off are in the bound camera's
		// space.
		boundCam.batchProject(tempVertManip, 2);

		// textureID is an index into textureList; the GL name sent with the request is
		// tObj.getAddr().
		glETexture tObj = textureList.get(textureID);

		glERenderRequest render = getRenderRequest();
		float returnDepth;
		if (autoDepth) {
			render.load(tObj.getAddr(), tempVertManip, tObj.getTexCoords(), currDepth, red, green, blue,
					alpha);
			returnDepth = currDepth;
		} else {
			render.load(tObj.getAddr(), tempVertManip, tObj.getTexCoords(), 0, red, green, blue, alpha);
			returnDepth = 0;
		}

		if (MODE_DRAW_BY_TEXTURE) {
			// Buckets are keyed by GL name, so entries that share a GL texture are batched into
			// one draw call.
			if (drawReqBuffer.get(tObj.getAddr()) == null) {
				drawReqBuffer.put(tObj.getAddr(), new glERequestList());
			}
			// Each GL name is kept once, in order of first use this frame, and draw() binds
			// textures in that order.
			if (!drawReqTypes.contains(tObj.getAddr())) {
				drawReqTypes.add(tObj.getAddr());
			}
			drawReqBuffer.get(tObj.getAddr()).push(render);

		} else if (MODE_DRAW_BY_REQUEST) {
			// With autoDepth off, every request goes in at key 0.
			orderedDrawReqs.insert(returnDepth, render);
		}

		if (autoDepth) {
			currDepth += depthDelta;
		}
		numSpritesDrawnThisFrame++;
	}

	public void drawEffect(glEEffect e) {
		e.draw(this);

	}

	public void drawRegisteredEffects() {
		for (int i = 0; i < effects.size(); i++) {
			drawEffect(effects.get(i));
		}
	}

	/**
	 * Loads an object into the rendering engine.
	 * 
	 * @param object
	 *            The object to load.
	 */
	public void registerSprite(glESprite object) {

		// The sprite is added even when it is already registered, and a duplicate is drawn twice.
		objects.add(object);

		// All textures of a sprite type are uploaded once. Later sprites of that type reuse the
		// indices stored under typeName + resource.
		if (!loaded(object))
			load(object, object.getResources());
		else {
			Integer[] texID = new Integer[object.numResources()];
			for (int i = 0; i < texID.length; i++) {
				texID[i] = loadedResources.get(object.getTypeName().concat(object.getResources()[i]));
			}
			object.setSpriteIndices(texID);

		}
		// Set the filtering necessary
		for (int i = 0; i < object.numResources(); i++) {
			// Applies the current spriteFilter to these shared textures, which changes them for
			// every sprite of this type.
			setFilter(object.getSpriteIndices()[i], spriteFilter);
		}
	}

	/**
	 * Registers an effect with the engine, allowing it to be drawn
	 * 
	 * @param effect
	 *            The effect to register
	 */
	public void registerEffect(glEEffect effect) {
		effects.add(effect); // For as long as this effect is registered, it will be drawn!

		if (!loaded(effect))
			load(effect, effect.getResources()); // Load the effect's resources
	}

	/**
	 * Removes an object from this rendering engine.
	 * 
	 * @param object
	 *            The object to remove
	 */
	public void deregisterSprite(glESprite object) {
		objects.remove(object);
	}

	/**
	 * Removes an effect from this rendering engine.
	 * 
	 * @param effect
	 *            The effect to remove
	 */
	public void deregisterEffect(glEEffect effect) {
		effects.remove(effect);
	}

	/*
	 * Returns the smallest power of two that is not less than the requested value.
	 */
	public static int nearPow2(int requestedRes) {
		int nextAllowedPow = 1;
		// Example: 100 gives 128, 128 stays 128, and 0 or less gives 1.
		while (requestedRes > nextAllowedPow)
			nextAllowedPow *= 2;
		return nextAllowedPow;
	}

	/**
	 * True when every resource has an entry; a sprite with no resources counts as loaded.
	 */
	public boolean loaded(glESprite sprite) {
		boolean loaded = true; // If one is not loaded, the entire thing will not be.

		String[] resources = sprite.getResources();
		String owner = sprite.getTypeName();

		for (int i = 0; i < resources.length; i++) {
			if (loadedResources.get(owner + resources[i]) == null) {
				loaded = false;
			}
		}

		return loaded;
	}

	/**
	 * Effect resources are looked up by bare name, without the type-name prefix that sprites use.
	 */
	public boolean loaded(glEEffect eff) {
		boolean loaded = true; // If one is not loaded, the entire thing will not be.

		String[] resources = eff.getResources();

		for (int i = 0; i < resources.length; i++) {
			if (loadedResources.get(resources[i]) == null) {
				loaded = false;
			}
		}

		return loaded;
	}

	public boolean loaded(glEAnimArchive anim) {
		return (loadedAnimations.get(anim.name()) != null);
	}

	public void drawLine(Coordinate start, Coordinate end, Color color) {
		drawLine(start, end, color, color);
	}

	public void drawLine(Coordinate start, Coordinate end, Color color, float thickness) {
		drawLine(start, end, color, color, thickness);
	}

	public void drawLine(Coordinate start, Coordinate end, Color startColor, Color endColor) {
		drawLine(start, end, startColor, endColor, 2.0f);
	}

	/**
	 * Builds the line as a quad along the x axis, from (0, thickness/2) to (length, -thickness/2).
	 * The camera's projection is moved for the duration, so the quad lands between start and end.
	 * Example: start (0,0) and end (3,4) give length 5 and angle atan2(4,3), about 0.93 rad.
	 */
	public void drawLine(Coordinate start, Coordinate end, Color startColor, Color endColor, float thickness) {
		// The line is built as a quad along the x axis, then rotated and moved into place.

		// Rotation angle
		double length = Math.sqrt(Math.pow(end.getX() - start.getX(), 2)
				+ Math.pow(end.getY() - start.getY(), 2));
		double angle = Math.atan2(end.getY() - start.getY(), end.getX() - start.getX());

		boundCam.pushProjection(); // save so this transformation doesn't alter the camera
		boundCam.translate_p(-start.getX(), -start.getY());
		boundCam.rotate_p(-angle);

		float ndepth;

		if (autoDepth) {
			ndepth = currDepth;
		} else {
			ndepth = 0;
		}
		if (MODE_DRAW_BY_TEXTURE) {

			double ax, ay, bx, by, cx, cy, dx, dy;

			ax = 0;
			ay = 0 + (thickness / 2);

			glERenderVertex rV = getVertexRequest();
			double[] t = project(ax, ay);
			// getComponents fills the vertex's own colour array. The first two corners take
			// startColor and the last two endColor, so the colour fades along the line.
			rV.load(t[0], t[1], startColor.getComponents(rV.getColorCoords()), ndepth);
			filledQuadList.push(rV);

			bx = 0;
			by = ay - thickness;

			rV = getVertexRequest();
			t = project(bx, by);
			rV.load(t[0], t[1], startColor.getComponents(rV.getColorCoords()), ndepth);
			filledQuadList.push(rV);

			cx = bx + length;
			cy = by;

			rV = getVertexRequest();
			t = project(cx, cy);
			rV.load(t[0], t[1], endColor.getComponents(rV.getColorCoords()), ndepth);
			filledQuadList.push(rV);

			dx = cx;
			dy = cy + thickness;

			rV = getVertexRequest();
			t = project(dx, dy);
			rV.load(t[0], t[1], endColor.getComponents(rV.getColorCoords()), ndepth);
			filledQuadList.push(rV);

		} else if (MODE_DRAW_BY_REQUEST) {
			glERenderRequest req = getRenderRequest();
			float[] vertices = req.getVertexCoords();
			double ax, ay, bx, by, cx, cy, dx, dy;

			ax = 0;
			ay = 0 + (thickness / 2);
			double[] t = project(ax, ay);
			vertices[0] = (float) t[0];
			vertices[1] = (float) t[1];

			bx = 0;
			by = ay - thickness;
			t = project(bx, by);
			vertices[2] = (float) t[0];
			vertices[3] = (float) t[1];

			cx = bx + length;
			cy = by;
			t = project(cx, cy);
			vertices[4] = (float) t[0];
			vertices[5] = (float) t[1];

			dx = cx;
			dy = cy + thickness;
			t = project(dx, dy);
			vertices[6] = (float) t[0];
			vertices[7] = (float) t[1];

			// Request mode colours the whole quad with startColor only.
			float[] fColor = startColor.getComponents(req.getColorCoords());
			req.load(0, vertices, nilTex, currDepth, fColor[0], fColor[1], fColor[2], fColor[3]);
			orderedDrawReqs.insert(currDepth, req);
		}

		boundCam.popProjection(); // restore from the above

		currDepth += depthDelta;
	}

	/**
	 * Gets a free render request from the pool, or constructs one
	 */
	private glERenderRequest getRenderRequest() {
		glERenderRequest r;
		// Requests return to this pool only through setupList.
		r = drawReqPool.pollFirst();
		if (r == null) {
			r = new glERenderRequest();
		}
		return r;
	}

	/**
	 * Gets a free render vertex or constructs it & returns it;
	 */
	private glERenderVertex getVertexRequest() {

		if (drawVertPool.size() > 0) {
			return drawVertPool.pollFirst();
		} else {
			return new glERenderVertex();
		}
	}

	public void drawCircle(Coordinate center, float radius, int samples, Color color) {
		drawCircle(center, radius, samples, color, color);
	}

	public void drawCircle(Coordinate center, float radius, int samples, Color innerColor, Color edgeColor) {
		drawCircle(center, radius, 0, samples, innerColor, edgeColor);
	}

	public void drawCircle(Coordinate center, float radius, float hole, int samples, Color color) {

		drawCircle(center, radius, hole, samples, color, color);
	}

	/**
	 * samples is a step in degrees, not a count, and must be positive for the loop to end: 10
	 * gives 36 quads. When 360 isn't a multiple of it, the last quad runs past 360 and overlaps
	 * the first; 7 ends with 357 to 364. hole 0 gives a filled disc.
	 */
	public void drawCircle(Coordinate center, float radius, float hole, int samples, Color innerColor,
			Color edgeColor) {
		double x = center.getX();
		double y = center.getY();

		// Each step draws one quad of the ring between the hole and the outer radius
		for (int i = 0; i < 360; i += samples) {

			if (MODE_DRAW_BY_TEXTURE) {
				double[] t;

				t = project(x + (Math.cos(Math.toRadians(i)) * radius),
						y + (Math.sin(Math.toRadians(i)) * radius));
				glERenderVertex rV;
				rV = getVertexRequest();
				rV.load(t[0], t[1], edgeColor.getComponents(rV.getColorCoords()), currDepth);
				filledQuadList.push(rV);

				t = project(x + (Math.cos(Math.toRadians(i)) * hole), y
						+ (Math.sin(Math.toRadians(i)) * hole));
				rV = getVertexRequest();
				rV.load(t[0], t[1], innerColor.getComponents(rV.getColorCoords()), currDepth);
				filledQuadList.push(rV);

				t = project(x + (Math.cos(Math.toRadians(i + samples)) * hole), y
						+ (Math.sin(Math.toRadians(i + samples)) * hole));
				rV = getVertexRequest();
				rV.load(t[0], t[1], innerColor.getComponents(rV.getColorCoords()), currDepth);
				filledQuadList.push(rV);

				t = project(x + (Math.cos(Math.toRadians(i + samples)) * radius), y
						+ (Math.sin(Math.toRadians(i + samples)) * radius));
				rV = getVertexRequest();
				rV.load(t[0], t[1], edgeColor.getComponents(rV.getColorCoords()), currDepth);
				filledQuadList.push(rV);
			} else if (MODE_DRAW_BY_REQUEST) {

				glERenderRequest req = getRenderRequest();

				float[] vertices = req.getVertexCoords();
				double[] t;

				t = project(x + (Math.cos(Math.toRadians(i)) * radius),
						y + (Math.sin(Math.toRadians(i)) * radius));
				vertices[0] = (float) t[0];
				vertices[1] = (float) t[1];

				t = project(x + (Math.cos(Math.toRadians(i)) * hole), y
						+ (Math.sin(Math.toRadians(i)) * hole));
				vertices[2] = (float) t[0];
				vertices[3] = (float) t[1];

				t = project(x + (Math.cos(Math.toRadians(i + samples)) * hole), y
						+ (Math.sin(Math.toRadians(i + samples)) * hole));
				vertices[4] = (float) t[0];
				vertices[5] = (float) t[1];

				t = project(x + (Math.cos(Math.toRadians(i + samples)) * radius), y
						+ (Math.sin(Math.toRadians(i + samples)) * radius));
				vertices[6] = (float) t[0];
				vertices[7] = (float) t[1];

				float[] colors = req.getColorCoords();
				innerColor.getComponents(colors);
				// getComponents writes slots 0 to 3 only. The inner colour must be copied to
				// vertices 1 and 2 before the edge colour overwrites vertex 0 and is copied to
				// vertex 3.
				for (int k = 0; k < 4; k++) {
					colors[k + 4] = colors[k];
					colors[k + 8] = colors[k];
				}
				edgeColor.getComponents(colors);
				for (int k = 0; k < 4; k++) {
					colors[k + 12] = colors[k];
				}

				req.load(0, vertices, nilTex, currDepth, colors);
				// Across the circle, the keys grow by under 5% of depthDelta. This keeps its quads
				// in order and all below the next call's depth.
				orderedDrawReqs.insert(currDepth + (i / 360f)
						* (depthDelta * 0.05f), req);

			}
			numSpritesDrawnThisFrame++;
		}
		currDepth += depthDelta;
	}

	/**
	 * Fills the rectangle given by its four corners; only the first and third are used.
	 */
	public void fillRect(Coordinate[] square, Color color) {
		if (square.length == 4) {
			fillRect(square[0], square[2], color);
		}
	}

	/**
	 * Corners go start, (end.x, start.y), end, (start.x, end.y), so any two opposite corners work.
	 */
	public void fillRect(Coordinate start, Coordinate end, Color color) {
		double[] data = new double[8];

		data[0] = start.getX();
		data[1] = start.getY();
		data[2] = end.getX();
		data[3] = start.getY();
		data[4] = end.getX();
		data[5] = end.getY();
		data[6] = start.getX();
		data[7] = end.getY();

		boundCam.batchProject(data, 2);

		if (MODE_DRAW_BY_TEXTURE) {
			glERenderVertex rV;

			rV = getVertexRequest();
			rV.load(data[0], data[1], color.getComponents(rV.getColorCoords()), currDepth);
			filledQuadList.push(rV);

			rV = getVertexRequest();
			rV.load(data[2], data[3], color.getComponents(rV.getColorCoords()), currDepth);
			filledQuadList.push(rV);

			rV = getVertexRequest();
			rV.load(data[4], data[5], color.getComponents(rV.getColorCoords()), currDepth);
			filledQuadList.push(rV);

			rV = getVertexRequest();
			rV.load(data[6], data[7], color.getComponents(rV.getColorCoords()), currDepth);
			filledQuadList.push(rV);

		} else if (MODE_DRAW_BY_REQUEST) {

			glERenderRequest req = getRenderRequest();
			req.load(0, data, nilTex, currDepth, color.getRed(), color.getGreen(), color.getBlue(), color
					.getAlpha());
			orderedDrawReqs.insert(currDepth, req);
		}

		currDepth += depthDelta;

	}

	/**
	 * Covers x to x+1, and y down to y-1.
	 */
	public void setPixel(int x, int y, Color c) {
		fillRect(new Coordinate(x, y), new Coordinate(x + 1f, y - 1f), c);

	}

	/**
	 * Drawn at once in immediate mode rather than queued, so it reaches the framebuffer before
	 * anything draw() flushes later this frame. polyPoints holds x, y pairs, and an odd last value
	 * is ignored. Texturing is left on and the colour white.
	 */
	public void fillPoly(double[] polyPoints, Color col) {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		setColor(col);
		GL11.glBegin(GL11.GL_POLYGON);

		for (int i = 0; i < (polyPoints.length / 2); i++) {
			double[] t;

			t = project(polyPoints[i * 2], polyPoints[i * 2 + 1]);

			GL11.glVertex3f((float) t[0], (float) t[1], currDepth);

		}

		GL11.glEnd();
		currDepth += depthDelta;

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		setColor(new Color(1f, 1f, 1f, 1f));

	}

	public void drawPoly(double[] polyPoints, Color col) {
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);

		fillPoly(polyPoints, col);

		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);

	}

	/**
	 * The transform is pushed onto the bound camera and popped afterwards, so it applies to this
	 * polygon only.
	 */
	public void drawPoly(double[] polyPoints, double theta, double x, double y, Color col) {
		pushProjection();
		boundCam.translate_p(-x, -y);
		boundCam.rotate_p(-theta);
		drawPoly(polyPoints, col);
		popProjection();
	}

	public void fillPoly(double[] polyPoints, double theta, double x, double y, Color col) {
		pushProjection();
		boundCam.translate_p(-x, -y);
		boundCam.rotate_p(-theta);
		fillPoly(polyPoints, col);
		popProjection();
	}

	/**
	 * Outlines the rectangle given by its four corners; only the first and third are used.
	 */
	public void drawRect(Coordinate[] square, Color color) {
		if (square.length == 4) {
			drawRect(square[0], square[2], color);
		}

	}

	/**
	 * Texture mode queues the four corners as one quad for draw()'s line-mode pass.
	 */
	public void drawRect(Coordinate start, Coordinate end, Color color) {

		texturesPrimed = false;

		double[] data = new double[8];

		glERenderVertex rV;
		rV = getVertexRequest();

		data[0] = start.getX();
		data[1] = start.getY();
		data[2] = end.getX();
		data[3] = start.getY();
		data[4] = end.getX();
		data[5] = end.getY();
		data[6] = start.getX();
		data[7] = end.getY();

		boundCam.batchProject(data, 2);

		rV.load(data[0], data[1], color.getComponents(rV.getColorCoords()), currDepth);
		if (MODE_DRAW_BY_TEXTURE) {
			hollowQuadList.push(rV);
		} else if (MODE_DRAW_BY_REQUEST) {

		}

		rV = getVertexRequest();
		rV.load(data[2], data[3], color.getComponents(rV.getColorCoords()), currDepth);
		if (MODE_DRAW_BY_TEXTURE) {
			hollowQuadList.push(rV);
		} else if (MODE_DRAW_BY_REQUEST) {

		}

		rV = getVertexRequest();
		rV.load(data[4], data[5], color.getComponents(rV.getColorCoords()), currDepth);
		if (MODE_DRAW_BY_TEXTURE) {
			hollowQuadList.push(rV);
		} else if (MODE_DRAW_BY_REQUEST) {

		}

		rV = getVertexRequest();
		rV.load(data[6], data[7], color.getComponents(rV.getColorCoords()), currDepth);
		if (MODE_DRAW_BY_TEXTURE) {
			hollowQuadList.push(rV);
		} else if (MODE_DRAW_BY_REQUEST) {
			// the outline is queued as its four edges, the way drawLine queues a line
			Coordinate b = new Coordinate(end.getX(), start.getY()), d = new Coordinate(start.getX(), end.getY());
			drawLine(start, b, color, 1f);
			drawLine(b, end, color, 1f);
			drawLine(end, d, color, 1f);
			drawLine(d, start, color, 1f);
		}
		currDepth += depthDelta;
	}

	/**
	 * Restores textured, alpha-blended, filled drawing for immediate-mode calls.
	 */
	public void primeForTextures() {
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
		texturesPrimed = true;
	}

	public void drawString(String text, double x, double y) {
		drawString(text, x, y, new Color(255, 255, 255));
	}

	public void drawString(String text, double x, double y, Color color) {

		drawString(text, 0, text.length(), x, y, color);
	}

	public void drawString(String text, double x, double y, int justification) {
		drawString(text, x, y, new Color(255, 255, 255), justification);
	}

	/**
	 * Plain drawString centres text on (x, y), and the flags shift it by half its size. Example,
	 * width 80 at x 100: LEFT spans 100 to 180, RIGHT spans 20 to 100. TOP puts the lower edge at
	 * y, BOTTOM the upper edge. LEFT wins over RIGHT and TOP over BOTTOM. Without a font, nothing
	 * happens.
	 */
	public void drawString(String text, double x, double y, Color color, int justification) {
		if (loadedFont != null) {
			double finalX = 0;
			double finalY = 0;

			double width = loadedFont.getWidth(text, 0, text.length());
			double height = loadedFont.getHeight();

			if ((justification & JUSTIFICATION_LEFT) > 0) {
				finalX = width / 2;
			} else if ((justification & JUSTIFICATION_RIGHT) > 0) {
				finalX = -width / 2;
			}

			// Now vertical justification
			if ((justification & JUSTIFICATION_TOP) > 0) {
				finalY = height / 2;
			} else if ((justification & JUSTIFICATION_BOTTOM) > 0) {
				finalY = -height / 2;
			}

			drawString(text, 0, text.length(), x + finalX, y + finalY, color);

		}
	}

	/**
	 * Draws text from startIndex up to endIndex as fixed-width glyphs centred on (x, y); only
	 * endIndex is range-checked. Example: "ab" with charWidth 8 and width 16 at x 100 puts the
	 * glyphs at 92 to 100 and 100 to 108.
	 */
	public void drawString(String text, int startIndex, int endIndex, double x, double y, Color col) {

		setColor(col);

		float adjX = (float) x;
		float adjY = (float) y;

		if (endIndex > text.length()) { // Issue exception if it is out of range
			throw new ArrayIndexOutOfBoundsException("End index: " + endIndex + " is past the end of the string (length="
					+ text.length() + ")");
		}
		if (!texturesPrimed) {
		}
		char[] letters = text.toCharArray();

		if (loadedFont != null && letters.length > 0) {
			int id = -1;
			if (MODE_DRAW_BY_REQUEST) {
				id = textureList.get(loadedFont.getImageAddress()).getAddr();
			}

			int charWidth = loadedFont.getCharWidth();
			float texXCoord = 0;

			glERenderRequest req;

			float width = loadedFont.getWidth(text, startIndex, endIndex);

			float ratio = loadedFont.getRatio();

			glETexture font = textureList.get(loadedFont.getImageAddress());

			float h = loadedFont.getHeight();

			// Each character becomes one textured quad, centered on the given position
			for (int i = startIndex; i < endIndex; i++) {
				if (MODE_DRAW_BY_TEXTURE) {
					// Glyph corners go bottom-left, top-left, top-right, bottom-right. Texture v
					// is texSpaceHeight at the bottom and 0 at the top, because the font image's
					// first row is the glyph's top.
					texXCoord = (loadedFont.charToLoc(letters[i])) * ratio * font.texSpaceWidth();

					glERenderVertex rVert = getVertexRequest();

					// Positions are rounded to whole units, so glyph edges sit on unit boundaries.
					double xCom = Math.round(adjX + ((i - startIndex) * charWidth) - (width / 2));
					double yCom = Math.round(adjY - (h / 2));
					double[] temppro = project(xCom, yCom);
					rVert.load(temppro[0], temppro[1], col.getComponents(rVert.getColorCoords()),
							currDepth, texXCoord, font.texSpaceHeight());

					textList.push(rVert);

					rVert = getVertexRequest();

					yCom = yCom + h;
					temppro = project(xCom, yCom);
					rVert.load(temppro[0], temppro[1], col.getComponents(rVert.getColorCoords()),
							currDepth, texXCoord, 0);
					textList.push(rVert);

					rVert = getVertexRequest();

					xCom = Math.round((xCom + charWidth));
					texXCoord = (loadedFont.charToLoc(letters[i]) + loadedFont.getCharWidth()) * ratio
							* font.texSpaceWidth();
					temppro = project(xCom, yCom);
					rVert.load(temppro[0], temppro[1], col.getComponents(rVert.getColorCoords()),
							currDepth, texXCoord, 0);

					textList.push(rVert);

					rVert = getVertexRequest();

					yCom = yCom - h;
					texXCoord = (loadedFont.charToLoc(letters[i]) + loadedFont.getCharWidth()) * ratio
							* font.texSpaceWidth();
					temppro = project(xCom, yCom);
					rVert.load(temppro[0], temppro[1], col.getComponents(rVert.getColorCoords()),
							currDepth, texXCoord, font.texSpaceHeight());

					textList.push(rVert);

				} else if (MODE_DRAW_BY_REQUEST) {
					req = getRenderRequest();

					float[] vertCoords = req.getVertexCoords();
					float[] texCoords = req.getTextureCoords();

					texXCoord = (loadedFont.charToLoc(letters[i])) * ratio * font.texSpaceWidth();

					texCoords[0] = texXCoord;
					texCoords[1] = font.texSpaceHeight();

					double xCom = Math.round(adjX + ((i - startIndex) * charWidth) - (width / 2));
					double yCom = Math.round(adjY - (h / 2));
					double[] temppro = project(xCom, yCom);
					vertCoords[0] = (float) temppro[0];
					vertCoords[1] = (float) temppro[1];

					texCoords[2] = texXCoord;
					texCoords[3] = 0;

					yCom = yCom + h;
					temppro = project(xCom, yCom);
					vertCoords[2] = (float) temppro[0];
					vertCoords[3] = (float) temppro[1];

					texXCoord = (loadedFont.charToLoc(letters[i]) + loadedFont.getCharWidth()) * ratio
							* font.texSpaceWidth();

					texCoords[4] = texXCoord;
					texCoords[5] = 0;

					xCom = Math.round(xCom + charWidth);
					temppro = project(xCom, yCom);
					vertCoords[4] = (float) temppro[0];
					vertCoords[5] = (float) temppro[1];

					texXCoord = (loadedFont.charToLoc(letters[i]) + loadedFont.getCharWidth()) * ratio
							* font.texSpaceWidth();
					texCoords[6] = texXCoord;
					texCoords[7] = font.texSpaceHeight();

					yCom = yCom - h;
					temppro = project(xCom, yCom);
					vertCoords[6] = (float) temppro[0];
					vertCoords[7] = (float) temppro[1];

					float[] colorCoords = req.getColorCoords();
					col.getComponents(colorCoords);
					// Copies vertex 0's RGBA into vertices 1 to 3.
					for (int k = 0; k < 3; k++) {
						colorCoords[(k * 4 + 4)] = colorCoords[0];
						colorCoords[(k * 4 + 5)] = colorCoords[1];
						colorCoords[(k * 4 + 6)] = colorCoords[2];
						colorCoords[(k * 4 + 7)] = colorCoords[3];
					}

					req.load(font.getAddr(), vertCoords, texCoords, currDepth, colorCoords);
					// Characters get keys spread over a quarter of depthDelta. This keeps them in
					// order and below the next call's depth.
					orderedDrawReqs.insert(currDepth + ((i - startIndex) * (1f / (endIndex - startIndex)))
							* (depthDelta / 4f), req);

				}
				numSpritesDrawnThisFrame++;
			}

			currDepth += depthDelta;

		}

	}

	/**
	 * Sets the immediate-mode colour used by fillPoly; queued draws carry their own colours.
	 */
	public void setColor(Color color) {
		currentColor = new Color(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f,
				color.getAlpha() / 255f);
		GL11.glColor4f(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color
				.getAlpha() / 255f);
	}

	public void useShadows(boolean state) {
		shadows = state;
	}

	public boolean usingShadows() {
		return shadows;
	}

	public void addLight(glELight light) {
		lights.add(light);
	}

	public void removeLight(glELight light) {
		lights.remove(light);
	}

	public FontDataAccelerated getFont() {
		return loadedFont;
	}

	public double getHeight() {
		return screenSize.getY();
	}

	public double getWidth() {
		return screenSize.getX();
	}

	public Coordinate getSize() {
		return screenSize;
	}

	/**
	 * Binds the requested texture, if needed
	 */
	public void bindTex(int texID) {

		// boundTex caches the last GL name bound. Any direct glBindTexture elsewhere must update
		// it, or this check could skip a needed bind. -1 never matches, which forces the next
		// bind.
		if (this.boundTex != texID) { // If the current texture isn't bound
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, texID);
			this.boundTex = texID;
		}

	}

	public void mask(int setting) {
		if (setting == ALLOW_STENCIL_ONLY) {
			GL11.glColorMask(false, false, false, false);
			GL11.glDepthMask(false);
		} else if (setting == ALLOW_COLOR_ONLY) {
			GL11.glColorMask(true, true, true, true);
			GL11.glDepthMask(false);
		} else if (setting == ALLOW_NONE) {
			GL11.glColorMask(false, false, false, false);
			GL11.glDepthMask(false);
		} else if (setting == ALLOW_ALL) {
			GL11.glColorMask(true, true, true, true);
			GL11.glDepthMask(true);
		}
	}

	public void stencilMode(int behavior, int index) {

		if (behavior == STENCIL_SET) {
			// Mask -1 compares all stencil bits.
			GL11.glStencilFunc(GL11.GL_ALWAYS, index, -1);
			GL11.glStencilOp(GL11.GL_REPLACE, GL11.GL_REPLACE, GL11.GL_REPLACE);
		} else if (behavior == STENCIL_EQUAL) {
			GL11.glStencilFunc(GL11.GL_EQUAL, index, -1);
			GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);
		}
	}

	public void clearStencil() {
		GL11.glClearColor(0.0f, 0.0f, 0.0f, 1);
		GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT);
	}

	public void setDrawObjects(boolean state) {
		drawObjects = state;
	}

	public void setDrawEffects(boolean state) {
		drawEffects = state;
	}

	public DisplayMode[] getModes() {
		return validModes;
	}

	public int getNumModes() {
		return validModes.length;
	}

	public int getCurrentMode() {
		return currDisplayMode;
	}

	/**
	 * Also moves currDisplayMode, wrapping 0 to the last mode; it doesn't switch the display.
	 */
	public int getPreviousMode() {
		int a = currDisplayMode;
		a--;
		if (a < 0)
			a = validModes.length - 1;
		currDisplayMode = a;
		return a;
	}

	public int getNextMode() {
		int a = currDisplayMode;
		a++;
		if (a >= validModes.length)
			a = 0;
		currDisplayMode = a;
		return a;
	}

	public String getModeAsString(int i) {
		// The result reads like 800x600@60.
		DisplayMode d = validModes[i];
		return (Integer.toString(d.getWidth()).concat("x").concat(
				Integer.toString(d.getHeight()).concat(("@" + Integer.toString(d.getFrequency())))));
	}

	public int getError() {
		return GL11.glGetError();
	}

	/**
	 * texID is a textureList index. The texture stays bound afterwards, and other types are
	 * ignored.
	 */
	public void setFilter(int texID, int type) {

		glETexture eTex = textureList.get(texID);

		if (type == FILTER_LINEAR) {

			bindTex(eTex.getAddr());
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

		} else if (type == FILTER_NEAREST) {

			bindTex(eTex.getAddr());
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);

		}

	}

	public boolean closeRequested() {
		return Display.isCloseRequested();

	}

	public void drawCurve(Coordinate start, Coordinate mid, Coordinate end, Color start_col,
			Color end_col) {
		drawCurve(start, mid, end, start_col, end_col, 1);
	}

	/**
	 * Draws a quadratic Bézier from start to mid, with end as the control point: at step 0 the
	 * point is start, and at step 1 both lerps meet at mid. The colour blends from start_col to
	 * end_col, and the blended colours are opaque.
	 */
	public void drawCurve(Coordinate start, Coordinate mid, Coordinate end, Color start_col,
			Color end_col, float thickness) {
		// Approximates the quadratic curve with line segments, blending the color along the way

		Coordinate startLerp = new Coordinate(start);
		Coordinate endLerp = new Coordinate(end);
		Coordinate point = new Coordinate(start);
		Coordinate lastPoint = new Coordinate(point);

		// There are ten segments, each a drawLine, so one curve advances the depth ten times.
		int segments = 10;

		Color c;
		Color b = start_col;
		for (float i = 1; i <= segments; i++) {
			float index = i / segments;
			startLerp.setX(((end.getX() - start.getX()) * index) + start.getX());
			startLerp.setY(((end.getY() - start.getY()) * index) + start.getY());

			endLerp.setX(((mid.getX() - end.getX()) * (index)) + end.getX());
			endLerp.setY(((mid.getY() - end.getY()) * (index)) + end.getY());

			point.setX(((endLerp.getX() - startLerp.getX()) * (index)) + startLerp.getX());
			point.setY(((endLerp.getY() - startLerp.getY()) * (index)) + startLerp.getY());

			float r, g, bl;
			r = (start_col.getRed() * (1 - index) + (end_col.getRed() * (index))) / 255f;
			g = (start_col.getGreen() * (1 - index) + (end_col.getGreen() * (index))) / 255f;
			bl = (start_col.getBlue() * (1 - index) + (end_col.getBlue() * (index))) / 255f;

			c = new Color(r, g, bl);

			drawLine(lastPoint, point, b, c, thickness);
			b = c;

			lastPoint.setX(point.getX());
			lastPoint.setY(point.getY());

		}

	}

	/**
	 * Switches the display and viewport only; screenSize, GIXVariables and the projection keep the
	 * previous size.
	 */
	public void fullscreenToDesktopResolution() {
		try {
			Display.setDisplayMode(Display.getDesktopDisplayMode());
			Display.setFullscreen(true);
			GL11.glViewport(0, 0, Display.getWidth(), Display.getHeight());

		} catch (LWJGLException e) {

			e.printStackTrace();
		}
	}

	public void setTitle(String title) {
		Display.setTitle(title);
	}

	public int getNumSpritesDrawn() {
		return numSpritesDrawnThisFrame;
	}

	/**
	 * Updates the textures of every registered sprite and sets the filter that later registrations
	 * get.
	 */
	public void setSpriteFilter(int type) {

		for (int i = 0; i < objects.size(); i++) {
			for (int j = 0; j < objects.get(i).numResources(); j++) {
				setFilter(objects.get(i).getSpriteIndices()[j], type);
			}
		}
		spriteFilter = type;

	}

	public void setAnimFilter(int type) {

	}

	public void setBackgroundFilter(int type) {

	}

	public void translate(double x1, double y1) {
		boundCam.translate(x1, y1);
	}

	public void identity() {
		boundCam.load(glEMatrix.identity());

	}

	public void rotate(double theta) {
		boundCam.rotate(theta);
	}

	public void scale(double width, double height) {
		boundCam.scale(width, height);
	}

	public void pushProjection() {
		boundCam.pushProjection();
	}

	public void popProjection() {
		boundCam.popProjection();
	}

	private double[] project(double x, double y) {

		// Projects the point through the bound camera.
		tempProjectionBuffer[0] = x;
		tempProjectionBuffer[1] = y;
		// A third component of 1 lets the camera's translation apply.
		tempProjectionBuffer[2] = 1;

		return boundCam.project(tempProjectionBuffer);

	}

	/**
	 * With autoDepth on, draw() resets this to -0.9 at the end of each frame.
	 */
	public void setDepth(float depth) {
		this.currDepth = depth;
	}

	public float getDepth() {
		return currDepth;
	}

}
