/*
 * Opens an LWJGL window, uploads BufferedImages as power-of-two RGBA textures, and renders a 2D
 * scene with the fixed-function OpenGL pipeline. Most draw calls don't render at once: they
 * project their corners through the bound camera and queue them. Textured quads are grouped by GL
 * texture name, while lines, circles, rectangles and glyphs go into vertex lists; draw() then
 * flushes every queue through shared client-side float buffers and returns the objects to pools. A
 * few methods (fillPoly, two drawImage overloads) render immediately instead. A frame is typically
 * clear(), draw(camLoc) plus direct draw calls, then update(), which flushes the queues and swaps
 * buffers.
 */
package com.welbenor.GraphIX;

import static org.lwjgl.opengl.GL11.*;

import com.welbenor.datastruct.Coordinate;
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
import org.lwjgl.opengl.GLContext;
import org.lwjgl.opengl.PixelFormat;

/**
 * The constructor creates the LWJGL Display and its GL context, so every later GL call in this
 * class runs against that context.
 */
public class glEEngine {

	// Registered sprites, effects, textures, lights and cameras
	ArrayList<glESprite> objects = new ArrayList<glESprite>();
	ArrayList<glEEffect> effects = new ArrayList<glEEffect>();
	ArrayList<glESprite> spriteBuffer = new ArrayList<glESprite>();
	ArrayList<glEEffect> effectBuffer = new ArrayList<glEEffect>();
	ArrayList<glESprite> spriteDebuffer = new ArrayList<glESprite>();
	ArrayList<glEEffect> effectDebuffer = new ArrayList<glEEffect>();
	/**
	 * An index into this list is what load(BufferedImage) returns and what most drawImage
	 * overloads take as imageID. Each glETexture holds the actual GL texture name. The shown code
	 * only appends to the list, so an index stays valid once issued.
	 */
	ArrayList<glETexture> textureList = new ArrayList<glETexture>(0);
	ArrayList<glELight> lights = new ArrayList<glELight>(0);
	ArrayList<glECamera> cameras = new ArrayList<glECamera>();
	
	/**
	 * Returned by bindCam(0) and CAM_PRIMARY, and used for culling in drawSprite and
	 * drawImage(glEImage) whatever camera is bound.
	 */
	glECamera primaryCam; // main camera
	glECamera sreenCam;
	/**
	 * Every projection in the queued draw paths goes through this camera, so it must be non-null
	 * before any draw call; the constructor sets it.
	 */
	glECamera boundCam; // currently bound camera
	/**
	 * Sits at z = 1.0 and is used by drawBackground so that backgrounds ignore the game camera's
	 * own transform.
	 */
	glECamera nullCam; // 1:1 camera
	/**
	 * Returned by bindCam(1), CAM_UI or setMode(UI).
	 */
	glECamera uiCam; // Camera that contains the UI

	/**
	 * Keyed by caller-chosen id, so putting the same id again replaces the frame. drawBackground
	 * walks values() in HashMap order, not insertion order.
	 */
	HashMap<String, glEBackgroundImage> backgroundFrames = new HashMap<String, glEBackgroundImage>();

	/**
	 * Filled by init with only the modes whose refresh rate matches the desktop mode. resize and
	 * getModeAsString index into it.
	 */
	DisplayMode[] validModes;
	/**
	 * Cursor moved by getNextMode and getPreviousMode; resize does not change it.
	 */
	int currDisplayMode = 0;

	private boolean disengageEngine;
	private GIXMath fastMath;

	private HashMap<String, glEImage> loadedImages;
	private HashMap<String, glEAnim> loadedAnimations;
	/**
	 * Maps sprite type name concatenated with resource name (for example "Ship" + "Default" gives
	 * "ShipDefault") to a textureList index. Since keys are plain concatenations, different
	 * type/resource pairs with equal joined strings share one entry.
	 */
	private HashMap<String, Integer> loadedResources;
	private boolean started = false;
	private boolean vboSupported = false;
	FontDataAccelerated loadedFont = null;
	String defaultFont = "./com/welbenor/GraphIX/font/defaultFont.gixf";

	/**
	 * Makes calling glBindTextures less expensive. The function checks to see
	 * if the texture has already been bound before binding it.
	 */
	int boundTex = 0;

	/**
	 * Counts queued quads, immediate quads, circle segments and glyphs. update() resets it after
	 * the buffer swap, so read it before calling update().
	 */
	int numSpritesDrawnThisFrame = 0;

	/**
	 * Maps a GL texture name to the textured quads queued for it this frame. draw() empties each
	 * list but keeps it in the map for the next frame.
	 */
	private HashMap<Integer, glERequestList> drawReqBuffer;
	/**
	 * Holds each GL texture name once, in the order it was first queued this frame. draw()
	 * consumes it, which fixes the order in which texture groups render.
	 */
	private LinkedList<Integer> drawReqTypes;
	/**
	 * Recycles render requests: setupList pushes drained requests here and drawImage pulls from
	 * here before allocating.
	 */
	private glERequestList drawReqPool;
	/**
	 * Recycles vertices in the same way, via getVertexRequest.
	 */
	private glEVertexList drawVertPool;
	/**
	 * Untextured quads from drawLine, drawCircle and fillRect; every four consecutive vertices
	 * form one quad.
	 */
	private glEVertexList filledQuadList;
	/**
	 * Quads from drawRect, rendered as outlines by switching polygon mode to GL_LINE.
	 */
	private glEVertexList hollowQuadList;
	/**
	 * Glyph quads from drawString, drawn with the font texture.
	 */
	private glEVertexList textList;
	private glEVertexList triangleList;
	/**
	 * Z value given to the next queued shape, raised by depthDelta after each one so that later
	 * draws get larger z. Starting at -0.9, after 1000 shapes it reaches -0.8. draw() resets it
	 * only while autoDepth is true.
	 */
	private float currDepth;
	private float depthDelta = .0001f;
	/**
	 * Scratch array for the four projected 2D corners (x,y pairs) of the quad being queued by
	 * drawImage.
	 */
	private float[] tempVertManip;
	/**
	 * Static scratch values for half the width and height; every instance shares them.
	 */
	private static float drawTempX, drawTempY;
	private static glERenderRequest request;
	private boolean autoDepth = true;
	/**
	 * When false, draw() enables blending and testing state but flushes none of the queues.
	 */
	private boolean MODE_DRAW_BY_TEXTURE = true;

	/**
	 * Homogeneous point (x, y, 1) reused by project() for every call.
	 */
	private float[] tempProjectionBuffer = new float[3];

	/**
	 * Current color.
	 */
	private Color currentColor = Color.WHITE;

	// Client-side arrays filled before each batched draw call
	/**
	 * Vertex coordinates, three floats per vertex.
	 */
	static FloatBuffer vertBuffer;
	/**
	 * Texture coordinates, two floats per vertex.
	 */
	static FloatBuffer texBuffer;
	/**
	 * RGBA colors, four floats per vertex.
	 */
	static FloatBuffer colBuffer;
	/**
	 * Vertex count of the last list prepared by setupList, passed to glDrawArrays.
	 */
	static int numSpritesToDraw;
	
	//Cameras
	public static final int UI = 0;
	public static final int game = 1;
	/**
	 * Starts at -1, which setMode binds to no camera, so resize before any setMode leaves the
	 * bound camera as it is.
	 */
	int currentMode = -1;

	boolean drawObjects = true, drawEffects = true;
	boolean texturesPrimed = true;
	boolean fullscreen = false, modeSet = false;

	// Graphics engine settings
	int antialiasing = 1;
	int smoothing_none = 0, smoothing_nearestNeighbor = 1, smoothing_linear = 2,
			smoothing_bilinear = 3, smoothing_trilinear = 4;

	/**
	 * Filter values use FILTER_LINEAR or FILTER_NEAREST; spriteFilter is applied to each sprite
	 * texture by registerSprite.
	 */
	int spriteFilter = 1, backgroundFilter = 1, animFilter = 1;
	public static final int FILTER_LINEAR = 0, FILTER_NEAREST = 1;
	/**
	 * Modes for stencilMode: STENCIL_SET writes the reference value, STENCIL_EQUAL tests against
	 * it.
	 */
	public static final int STENCIL_SET = 1, STENCIL_EQUAL = 2;
	/**
	 * Arguments for mask(), choosing which of the color and depth buffers later draws may write.
	 */
	public static final int ALLOW_ALL=0, ALLOW_NONE=1, ALLOW_STENCIL_ONLY=2, ALLOW_COLOR_ONLY=3;
	/**
	 * Camera indices for bindCam(int); indices from 2 up select entries in cameras.
	 */
	public static final int CAM_PRIMARY = 0, CAM_UI = 1;

	// Shader variables
	boolean bloom = false, shadows = false;

	/**
	 * screenSize is the same object handed to the three cameras and returned by getSize, so
	 * changes to it are seen by all of them.
	 */
	Coordinate screenSize, cameraLocation;
	float angle;

	/**
	 * Layer names a sprite is drawn in, in order; drawSprite queues layers in this order, so later
	 * layers get larger z.
	 */
	String[] objectDrawOrder = new String[] { "Border", "Default", "Lights" };

	Canvas canvas;

	/**
	 * Uses the title "Game" and a draw order holding only "default".
	 */
	public glEEngine(int width, int height) {
		this(new String[] { "default" }, width, height);
	}

	/**
	 * The order of these steps matters. The cameras need screenSize, init must create the display
	 * before glGetString or any texture upload, and loadFont uploads its image through
	 * load(BufferedImage), so it must follow init.
	 */
	public glEEngine(String title, String[] objectDrawOrder, int gamewidth,
			int gameheight) {
		Display.setTitle(title);
		// The GIXVariables fields are static, so a second engine overwrites the first one's math
		// helper and game size.
		GIXVariables.fastMath = new GIXMath();
		fastMath = GIXVariables.fastMath;
		GIXVariables.gamewidth = gamewidth;
		GIXVariables.gameheight = gameheight;
		screenSize = new Coordinate(gamewidth, gameheight, 0.0);
		primaryCam = new glECamera(new Coordinate(0.0, 0.0, 0.0), screenSize, 0);
		uiCam = new glECamera(new Coordinate(0.0, 0.0, 0.0), screenSize, 0);
		nullCam = new glECamera(new Coordinate(0.0, 0.0, 1.0), screenSize, 0);
		// cameras is empty at this point, so the only valid indices are 0 (primary) and 1 (UI).
		bindCam(0);
		// Room for four vertices at a time
		vertBuffer = BufferUtils.createFloatBuffer(12);
		colBuffer = BufferUtils.createFloatBuffer(16);
		texBuffer = BufferUtils.createFloatBuffer(8);
		tempVertManip = new float[8];
		init(gamewidth, gameheight);
		stdio.log(this,
				"Initializing GLEngine: " + glGetString(GL_VENDOR) + " "
						+ glGetString(GL_RENDERER) + " "
						+ glGetString(GL_VERSION));
		loadFont(defaultFont);
		// Records whether the ARB vertex buffer object extension is present; needs the context
		// created by init.
		vboSupported = GLContext.getCapabilities().GL_ARB_vertex_buffer_object;

		this.objectDrawOrder = objectDrawOrder;

		disengageEngine = false;

		loadedResources = new HashMap<String, Integer>();
		loadedImages = new HashMap<String, glEImage>();
		loadedAnimations = new HashMap<String, glEAnim>();

		drawReqBuffer = new HashMap<Integer, glERequestList>();
		drawReqTypes = new LinkedList<Integer>();
		drawReqPool = new glERequestList();
		drawVertPool = new glEVertexList();
		filledQuadList = new glEVertexList();
		hollowQuadList = new glEVertexList();
		triangleList = new glEVertexList();
		textList = new glEVertexList();

		// -0.9 lies inside the -10..10 depth range set by the orthographic projection in init.
		currDepth = -.9f;
	}

	public glEEngine(String[] drawOrder, int width, int height) {
		this("Game", drawOrder, width, height);
	}

	/**
	 * An empty draw order means drawSprite queues no layers until setRenderOrder is called.
	 */
	public glEEngine(String title, int width, int height) {
		this(title, new String[0], width, height);
	}

	/**
	 * The array is kept by reference, so later changes to it change which layers drawSprite draws.
	 */
	public void setRenderOrder(String[] objectDrawOrder) {
		this.objectDrawOrder = objectDrawOrder;
	}

	/**
	 * If the file is missing, only a log entry is written and loadedFont keeps its earlier value.
	 * At construction that value is null, which makes draw() and drawString skip text.
	 */
	public void loadFont(String path) {
		if (new File(path).exists()) {
			// Parses the font, then uploads its glyph image as a texture and keeps the textureList
			// index on the font object for draw() and drawString.
			loadedFont = FontLoader.loadAcceleratedFont(path);
			loadedFont.setImageAddress(load(loadedFont.getImage()));
			stdio.debugAndLog(this, "Loaded font: " + path);
		} else {
			stdio.debugAndLog(this,
					"glEEngine.loadfont: File specified doesn't exist! " + path);
		}
	}

	/**
	 * Generates a VBO per sprite index; the returned array is not filled in
	 * yet.
	 */
	public glEVBOSpriteData[] createBuffers(glESprite sprite) {
		Integer spriteIndices[] = sprite.getSpriteIndices();
		sprite.getResources();
		glEVBOSpriteData[] data = new glEVBOSpriteData[spriteIndices.length];
		for (int i = 0; i < spriteIndices.length; i++) {
			if (data[i] == null) {
				IntBuffer IDBuffer = ByteBuffer.allocateDirect(4).asIntBuffer();
				ARBVertexBufferObject.glGenBuffersARB(IDBuffer);
				IDBuffer.get(0);
			}
		}
		return data;
	}

	public int[] load(glEEffect effect, String[] resources) {
		System.out.println("glEEngine.load(effect) does nothing! Fix it!");
		int[] spriteIndices = new int[0];
		return spriteIndices;
	}

	/**
	 * For each resource name, the sprite's image is uploaded, its textureList index is recorded
	 * under typeName + name, and all indices are handed back to the sprite in resource order.
	 * Uploading the same resource again creates a new texture and overwrites the map entry.
	 */
	public int[] load(glESprite sprite, String[] resources) {
		stdio.log(this, "Engine is loading " + resources.length + " sprites");
		int[] spriteIndices = new int[resources.length];
		String typeName = sprite.getTypeName();
		for (int i = 0; i < resources.length; i++) {
			stdio.log(this, "Loading " + typeName + resources[i]);
			spriteIndices[i] = load(sprite.getImage(resources[i]));
			loadedResources.put(typeName + resources[i], spriteIndices[i]);
		}

		Integer spriteInds[] = new Integer[spriteIndices.length];
		for (int i = 0; i < spriteInds.length; i++) {
			spriteInds[i] = new Integer(spriteIndices[i]);
		}

		sprite.setSpriteIndices(spriteInds);
		return spriteIndices;
	}

	/**
	 * Frames are cached in loadedImages under the animation name followed by the frame number
	 * (frames of "boom" are "boom0", "boom1", ...), so a frame already uploaded is reused. The
	 * finished animation is cached by name. Each call returns the result of copy(), never the
	 * cached object itself.
	 */
	public glEAnim load(glEAnimArchive animation) {
		glEAnim temp;
		if (!loaded(animation)) {
			glEImage[] images = new glEImage[animation.numFrames()];
			for (int i = 0; i < images.length; i++) {
				if (loadedImages.get(animation.name().concat(
						Integer.toString(i))) != null) {
					images[i] = loadedImages.get(animation.name().concat(
							Integer.toString(i)));
				} else {
					BufferedImage buildImage = animation.getImage(i);
					int loadedTex = load(buildImage);
					images[i] = new glEImage(loadedTex, new Coordinate(0.0, 0.0),
							new Coordinate(buildImage.getWidth(null),
									buildImage.getHeight(null)));
					loadedImages.put(
							animation.name().concat(Integer.toString(i)),
							images[i]);
				}
			}
			temp = new glEAnim(images, animation.getDefaultLoops(),
					animation.getMsPerFrame());
			loadedAnimations.put(animation.name(), temp.copy());
		} else {
			temp = loadedAnimations.get(animation.name()).copy();
		}
		return temp;
	}

	/**
	 * An index other than UI or game binds nothing but is still stored as currentMode, which
	 * resize applies again.
	 */
	public void setMode(int cameraIndex) {
		switch (cameraIndex) {
			case UI:
				bindCam(CAM_UI);
				break;
			case game:
				bindCam(CAM_PRIMARY);
				break;
		}
		
		this.currentMode = cameraIndex;
	}

	/**
	 * len is a vertex count. Buffers are cleared to position 0 and only ever grow; the capacities
	 * required are 12, 8 and 16 floats per vertex. The pointers are set again on every call
	 * because a buffer may just have been replaced, and they are set while each buffer is still at
	 * position 0.
	 */
	public void setupBuffers(int len) {
		vertBuffer.clear();
		texBuffer.clear();
		colBuffer.clear();
		if (vertBuffer.capacity() < len * 12) {
			vertBuffer = BufferUtils.createFloatBuffer(len * 12);
		}
		if (texBuffer.capacity() < len * 8) {
			texBuffer = BufferUtils.createFloatBuffer(len * 8);
		}
		if (colBuffer.capacity() < len * 16) {
			colBuffer = BufferUtils.createFloatBuffer(len * 16);
		}

		glTexCoordPointer(2, 0, texBuffer);
		glColorPointer(4, 0, colBuffer);
		glVertexPointer(3, 0, vertBuffer);
	}

	/**
	 * Each request contributes four vertices, so three queued quads yield a count of 12 for
	 * glDrawArrays. The list is emptied into drawReqPool so its requests are reused by later
	 * drawImage calls.
	 */
	public int setupList(glERequestList list) {
		int numSprites = list.size() * 4;
		setupBuffers(numSprites);

		while (list.size() > 0) {
			glERenderRequest r = list.pollFirst();
			vertBuffer.put(r.getVertexCoords());
			texBuffer.put(r.getTextureCoords());
			colBuffer.put(r.getColorCoords());
			drawReqPool.push(r);
		}
		// Rewinding returns each buffer to position 0 after the puts, the same start the pointers
		// were set at.
		vertBuffer.rewind();
		texBuffer.rewind();
		colBuffer.rewind();
		return numSprites;
	}

	/**
	 * Each entry is a single vertex, so the count is the list size; drained vertices go to
	 * drawVertPool for getVertexRequest.
	 */
	public int setupList(glEVertexList list) {
		int numSprites = list.size();
		setupBuffers(numSprites);

		while (list.size() > 0) {
			glERenderVertex r = list.pollFirst();
			vertBuffer.put(r.getVertexCoords());
			texBuffer.put(r.getTextureCoords());
			colBuffer.put(r.getColorCoords());
			drawVertPool.push(r);
		}
		vertBuffer.rewind();
		texBuffer.rewind();
		colBuffer.rewind();
		return numSprites;
	}

	/**
	 * Flushes every queue in a fixed order: textured quads per texture, then text, then untextured
	 * filled quads, then outlined quads, then triangles. Texturing and the texture-coordinate
	 * array are switched off part way through and stay off until the next call re-enables them at
	 * the top.
	 */
	public void draw() {
		long start = System.nanoTime();

		// Enable textures
		glEnable(GL_TEXTURE_2D);
		// Depth testing
		// Alpha testing
		glEnable(GL_DEPTH_TEST);
		glEnable(GL_ALPHA_TEST);
		// Fragments with alpha exactly 0, such as the transparent padding load() adds around
		// images, are discarded before the depth test and so never block what lies behind.
		glAlphaFunc(GL_NOTEQUAL, 0);
		// Alpha blending
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		if (MODE_DRAW_BY_TEXTURE) {
			glEnableClientState(GL_VERTEX_ARRAY);
			glEnableClientState(GL_COLOR_ARRAY);
			glEnableClientState(GL_TEXTURE_COORD_ARRAY);

			// Draw textures
			while (drawReqTypes.size() > 0) {
				Integer texID = drawReqTypes.pollFirst();
				// The map entry for texID exists because drawImage creates it before adding the
				// name to drawReqTypes.
				numSpritesToDraw = setupList(drawReqBuffer.get(texID));
				glBindTexture(GL_TEXTURE_2D, texID);
				// glBindTexture is called directly here, so boundTex is updated by hand to keep
				// bindTex's cache correct.
				boundTex = texID;
				glDrawArrays(GL_QUADS, 0, numSpritesToDraw);
			}

			// Draw text
			if (loadedFont != null) {
				numSpritesToDraw = setupList(textList);
				// getImageAddress holds a textureList index, which is mapped here to the GL
				// texture name.
				glETexture texture = textureList.get(loadedFont
						.getImageAddress());
				bindTex(texture.getAddr());
				boundTex = texture.getAddr();
				glDrawArrays(GL_QUADS, 0, numSpritesToDraw);
			}

			// Draw filled quads
			numSpritesToDraw = setupList(filledQuadList);
			// Filled quads carry only position and color, so the texture-coordinate array and
			// texturing are turned off before drawing them.
			glDisableClientState(GL_TEXTURE_COORD_ARRAY);
			glDisable(GL_TEXTURE_2D);
			glDrawArrays(GL_QUADS, 0, numSpritesToDraw);

			// Draw hollow quads
			numSpritesToDraw = setupList(hollowQuadList);
			// Outlines come from drawing the same kind of quads with polygon mode set to lines,
			// then back to fill so later fills are solid.
			glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);
			glDrawArrays(GL_QUADS, 0, numSpritesToDraw);
			glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);

			// Draw triangles
			numSpritesToDraw = setupList(triangleList);
			glDrawArrays(GL_TRIANGLES, 0, numSpritesToDraw);
			// With autoDepth on, z restarts at -0.9 each frame so it does not creep toward the far
			// plane.
			if (autoDepth) {
				currDepth = -.9f;
			}

			glDisableClientState(GL_VERTEX_ARRAY);
			glDisableClientState(GL_COLOR_ARRAY);

			long batchTime = System.nanoTime() - start;
		}
	}

	public void putBackgroundFrame(glEBackgroundImage backgroundImage, String id) {
		backgroundFrames.put(id, backgroundImage);
	}

	/**
	 * The id must already be present; a missing id causes a NullPointerException on the get
	 * result.
	 */
	public void setBackgroundParallax(String id, double parallax) {
		backgroundFrames.get(id).setParallaxFactor(parallax);
	}

	/**
	 * Shows or hides the named background frame, if it exists.
	 */
	public void setBackgroundVisibility(String name, boolean visible) {
		// Unknown names are ignored rather than failing, unlike setBackgroundParallax.
		if (backgroundFrames.get(name) != null) {
			backgroundFrames.get(name).setDrawable(visible);
		}
	}

	/**
	 * Combines the upload with the image's own size, giving an image centered at the origin.
	 */
	public glEImage loadImage(BufferedImage image) {
		int glInt = load(image);
		return new glEImage(glInt, new Coordinate(0.0, 0.0, 0.0),
				new Coordinate(image.getWidth(null), image.getHeight(null), 0.0));
	}

	/**
	 * Uploads the image as a new GL texture and returns its textureList index, not the GL name.
	 * The image is drawn into the top-left of an RGBA canvas whose width and height are each
	 * rounded up to a power of two: a 100x30 image becomes a 128x32 texture of 16384 bytes.
	 */
	public Integer load(BufferedImage buffered) {

		IntBuffer buff = ByteBuffer.allocateDirect(4).asIntBuffer();
		glGenTextures(buff);
		int[] ia = new int[1];
		buff.get(ia);
		int texNum = ia[0];

		int height = buffered.getHeight(null);
		int width = buffered.getWidth(null);
		int size = Math.max(nearPow2(width), nearPow2(height));

		ComponentColorModel colorModel = new ComponentColorModel(
				ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] { 8, 8,
						8, 8 }, true, false, ComponentColorModel.TRANSLUCENT,
				DataBuffer.TYPE_BYTE);

		// The raster's byte array is freshly allocated and so starts at zero, making the padding
		// outside the drawn image fully transparent.
		WritableRaster raster = Raster.createInterleavedRaster(
				DataBuffer.TYPE_BYTE, nearPow2(width), nearPow2(height), 4,
				null);

		BufferedImage texImage = new BufferedImage(colorModel, raster, false,
				new Hashtable());

		texImage.getGraphics().drawImage(buffered, 0, 0, null);

		// Four interleaved bytes per pixel in R, G, B, A order, which matches GL_RGBA with
		// GL_UNSIGNED_BYTE.
		byte[] data = ((DataBufferByte) texImage.getRaster().getDataBuffer())
				.getData();

		ByteBuffer imageBuffer = ByteBuffer.allocateDirect(data.length);
		imageBuffer.order(ByteOrder.nativeOrder());
		imageBuffer.put(data);

		imageBuffer.rewind();

		// The new texture must be bound before the filter parameters and glTexImage2D, which all
		// act on the bound texture.
		bindTex(texNum);

		glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
		glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);

		glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, nearPow2(width),
				nearPow2(height), 0, GL_RGBA, GL_UNSIGNED_BYTE, imageBuffer);
		// The glETexture keeps the unpadded width and height alongside the GL name.
		textureList.add(new glETexture(texNum, width, height));
		return textureList.size() - 1;
	}

	/**
	 * Creates the window at the game size with a 32-bit pixel format, a 24-bit depth buffer and an
	 * 8-bit stencil buffer, which stencilMode relies on. An LWJGLException is rethrown unchecked,
	 * so the constructor fails.
	 */
	private void init(int width, int height) {
		try {
			DisplayMode[] availableModes = Display.getAvailableDisplayModes();
			ArrayList<DisplayMode> modes = new ArrayList<DisplayMode>();
			// Sort through display modes, find the ones that match current
			// refresh rate
			for (int i = 0; i < availableModes.length; i++) {
				if (availableModes[i].getFrequency() == Display
						.getDesktopDisplayMode().getFrequency()) {
					modes.add(availableModes[i]);
				}
			}

			validModes = modes.toArray(new DisplayMode[modes.size()]);

			Display.setDisplayMode(new DisplayMode(width, height));

			System.out.println("Creating display.");
			Display.create(new PixelFormat(32, 0, 24, 8, 0));
			System.out.println("Created display.");

			Display.update();
			glMatrixMode(GL_PROJECTION);
			// Puts the origin at the window center: for an 800x600 game, x spans -400..400, y
			// spans -300..300 and z spans -10..10.
			glOrtho(-screenSize.getX() / 2, screenSize.getX() / 2,
					-screenSize.getY() / 2, screenSize.getY() / 2, -10, 10);
		} catch (LWJGLException le) {
			le.printStackTrace();
			throw new RuntimeException(le);
		}
	}

	/**
	 * Switches to one of the valid display modes and updates the screen size
	 * and projection.
	 */
	public void resize(int mode, boolean fullscreen) {
		DisplayMode originalMode = Display.getDisplayMode();
		boolean oldFullscreen = this.fullscreen;
		try {
			Display.setDisplayMode(validModes[mode]);
			if (validModes[mode].isFullscreenCapable()) {
				Display.setFullscreen(fullscreen);
			} else {
				Display.setFullscreen(false);
			}
			
			screenSize.setX(validModes[mode].getWidth()); // in place: the cameras cull with it
			screenSize.setY(validModes[mode].getHeight());
			
			GIXVariables.gamewidth = screenSize.intX();
			GIXVariables.gameheight = screenSize.intY();
			
			// Rebinds the camera for the current mode.
			setMode(currentMode);
			
			this.fullscreen = fullscreen;
			
			// Viewport and projection are rebuilt for the new size, the same way init built them:
			// centered orthographic, z from -10 to 10.
			glViewport(0, 0, screenSize.intX(), screenSize.intY());
			glMatrixMode(GL_PROJECTION);
			glLoadIdentity();
			glOrtho(-screenSize.getX() / 2, screenSize.getX() / 2,
					-screenSize.getY() / 2, screenSize.getY() / 2, -10, 10);
		} catch (LWJGLException e) {
			try {
				Display.setDisplayMode(originalMode);
				this.fullscreen = oldFullscreen;
				Display.setFullscreen(false);
				e.printStackTrace();
			} catch (LWJGLException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Each visible frame is drawn through nullCam. With parallax 0 it is drawn at nullCam's
	 * location at full size. Otherwise it is placed at the primary camera location times the
	 * factor and shrunk by logScale. The previously bound camera is restored afterwards.
	 */
	public void drawBackground() {
		glEBackgroundImage[] bgImgs = backgroundFrames.values().toArray(
				new glEBackgroundImage[backgroundFrames.values().size()]);
		Coordinate tempCam;
		glECamera oldCam = boundCam;
		for (int i = 0; i < bgImgs.length; i++) {
			if (!bgImgs[i].isDrawable()) {
				continue;
			}
			tempCam = new Coordinate(0.0, 0.0);
			// The primary camera is bound first so that boundCam.getLocation() below reads the
			// game camera's position.
			bindCam(CAM_PRIMARY);
			if (bgImgs[i].parallaxFactor() == 0) {
				bindCam(nullCam);
				drawImage(bgImgs[i].getAddress(),
						(float) bgImgs[i].getSize().getX(), 
						(float) bgImgs[i].getSize().getY(), 
						(float) boundCam.getLocation().getX(),
					    (float) boundCam.getLocation().getY(), 0);
			} else {
				double invFactor = 1 / bgImgs[i].parallaxFactor();
				// logScale = (1/f + log2(z + 1)) / (1/f) / 1.2. For f = 0.5: at z = 1 it is (2 +
				// 1) / 2 / 1.2 = 1.25, so the image is drawn at 80% size; at z = 0 it is about
				// 0.833, so 120%.
				float logScale = (float) ((invFactor + (Math
						.log(boundCam.getLocation().getZ() + 1) / Math.log(2)))
						/ invFactor / 1.2);
				Coordinate location = boundCam.getLocation().mult(
						bgImgs[i].parallaxFactor());
				bindCam(nullCam);
				drawImage(bgImgs[i].getAddress(),
						(float) (bgImgs[i].getSize().getX() / logScale),
						(float) (bgImgs[i].getSize().getY() / logScale),
						(float) location.getX(), 
						(float) location.getY(), 0);
			}
		}

		bindCam(oldCam);
	}

	/**
	 * Destroys the display and its GL context, so no GL-using method may be called afterwards.
	 */
	public void end() {
		disengageEngine = true;
		Display.destroy();
	}

	public void translate(Coordinate coord) {
		boundCam.translate((float) coord.getX(), (float) coord.getY());
	}

	public void bindCam(glECamera cam) {
		boundCam = cam;
	}
	
	/**
	 * Index 0 binds the primary camera, 1 the UI camera, and 2 upward cameras.get(index - 2).
	 * Out-of-range indices are ignored, leaving the current binding.
	 */
	public void bindCam(int camIndex){
		if(camIndex<0 || camIndex>= cameras.size()+2){
			return;
		} else {
			if(camIndex==0){
				boundCam = primaryCam;
			} else {
				if(camIndex==1){
					boundCam = uiCam;
				} else {
					boundCam = cameras.get(camIndex-2);
				}
			}
		}
	}
	
	public glECamera getCam() {
		return boundCam;
	}

	/**
	 * Rebuilds the bound camera from scratch: identity, uniform scale of 1/z, depth z, then
	 * translation to (x, y). z = 2 draws everything at half size; z must be nonzero, since 1/0
	 * gives an infinite scale.
	 */
	public void setCamLoc(Coordinate loc) {
		boundCam.identity();
		boundCam.scale(1 / (float) loc.getZ(), 1 / (float) loc.getZ());
		boundCam.setDepth((float) loc.getZ());
		boundCam.translate((float) loc.getX(), (float) loc.getY());
	}

	/**
	 * Binds the primary camera from the game mode and positions it at camLoc. It then draws
	 * effects visible to that camera and every registered sprite, passing camLoc's z as the sprite
	 * scale.
	 */
	public void draw(Coordinate camLoc) {

		setMode(game);
		setCamLoc(camLoc);
		
		// Draw the effects
		if (drawEffects) {
			for (int i = 0; i < effects.size(); i++) {
				if (effects.get(i).isVisible(boundCam)) {
					drawEffect(effects.get(i));
					// An effect may bind another camera while drawing itself, so the primary
					// camera is bound again before the next visibility check.
					bindCam(CAM_PRIMARY);
				}
			}
		}

		if (drawObjects) {
			for (int i = 0; i < objects.size(); i++) {
				drawSprite(objects.get(i), (float) camLoc.getZ());
			}
		}

		if (shadows) {
			for (int i = 0; i < objects.size(); i++) {
				if (objects.get(i).shadable()) {
					for (int j = 0; j < lights.size(); j++) {
						stdio.debug(this,"Shadows requested, but code is not present. Write this please.");
					}
				}
			}
		}
	}

	// Update latest screen
	public void update() {
		draw();
		Display.update();
		numSpritesDrawnThisFrame = 0;
	}

	/**
	 * Clears only color and depth; the stencil buffer is cleared separately by clearStencil.
	 */
	public void clear() {
		glClearColor(0f, 0f, 0f, 1f);
		glClear(GL_DEPTH_BUFFER_BIT | GL_COLOR_BUFFER_BIT);
	}

	public void drawSprite(glESprite obj, float scale) {
		drawSprite(obj, obj.x, obj.y, obj.spin, scale);
	}

	/**
	 * For each layer in objectDrawOrder that the sprite shows and has a texture for, alpha and
	 * size are derived from the scale using the layer's draw info, and a rotated quad is queued.
	 * Culling uses primaryCam whatever camera is bound.
	 */
	public void drawSprite(glESprite obj, float x, float y, float spin,
			float scale) {
		String typeName = obj.getTypeName();

		for (int j = 0; j < objectDrawOrder.length; j++) {
			if (obj.isVisible(objectDrawOrder[j])) {
				Integer loaded = loadedResources.get(typeName + objectDrawOrder[j]);
				if (loaded != null) {
					Coordinate size = obj.getSize(objectDrawOrder[j]);
					if (glEImage.isVisible(x, y, (float) size.getX(),
							(float) size.getY(), primaryCam)) {
						// Draw info slots as used here: [0] scale where alpha starts changing, [1]
						// alpha per unit of scale, [2] base alpha, [3] scale where size starts
						// changing, [4] size per unit of scale (NaN means "multiply by scale"),
						// [5] base size factor, [6] final size multiplier.
						float[] depth = obj.getDrawInfo(objectDrawOrder[j]);
						float alpha = depth[2];
						if (scale > depth[0]) {
							// With base 0.2, slope 0.5 and threshold 1, a scale of 3 gives 0.2 +
							// 0.5 * 2 = 1.2, clamped to 1 below; at or below the threshold, alpha
							// stays at the base value.
							alpha = depth[2] + depth[1] * (scale - depth[0]);
						}

						alpha = Math.max(Math.min(alpha, 1), 0);

						// Layers that come out nearly transparent are skipped without queuing
						// anything.
						if (alpha > .01) {
							float parallaxEffect = depth[5];
							boolean override = false;
							if (Float.isNaN(depth[4])) {
								override = true;
							} else {
								if (scale > depth[3]) {
									parallaxEffect = depth[5] + depth[4]
											* (scale - depth[3]);
								}
							}

							if (override) {
								// A NaN slope makes size proportional to scale: base 1 at scale 2
								// gives a factor of 2.
								parallaxEffect *= scale;
							}

							int width = obj.getImage(objectDrawOrder[j])
									.getWidth(null);
							int height = obj.getImage(objectDrawOrder[j])
									.getHeight(null);
							// Sizes are truncated to int twice: a 64-pixel image with factor 1.5
							// and multiplier 0.5 becomes 96, then 48.
							int scaledWidth = (int) (width * parallaxEffect);
							int scaledHeight = (int) (height * parallaxEffect);
							width = (int) (scaledWidth * depth[6]);
							height = (int) (scaledHeight * depth[6]);

							Color color = obj.getColor(objectDrawOrder[j]);

							// Spin is stored in degrees and converted to radians. The layer color
							// is rebuilt with the computed alpha, and the Color overload reads it
							// back as 0-255 components.
							drawImage(loaded, width, height, x,
									y, (float) Math.toRadians(spin),
									new Color(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue()/255f, alpha));
						}
					}
				}
			}
		}
	}

	public void drawImage(glEImage image) {
		// Culled against primaryCam; the other glEImage overloads queue without any visibility
		// check.
		if(image.isVisible(primaryCam)){
			drawImage(image.getAddress(), (float) image.getSize().getX(),
					(float) image.getSize().getY(),
					(float) image.getCenter().getX(),
					(float) image.getCenter().getY(), 0);
		}
	}

	public void drawImage(glEImage image, Coordinate coord) {
		drawImage(image.getAddress(), (float) image.getSize().getX(),
				(float) image.getSize().getY(),
				(float) (image.getCenter().getX() + coord.getX()),
				(float) (image.getCenter().getY() + coord.getY()), 0);
	}

	public void drawImage(glEImage image, double x, double y) {
		drawImage(image.getAddress(), (float) image.getSize().getX(),
				(float) image.getSize().getY(), (float) (image.getX() + x),
				(float) (image.getCenter().getY() + y), 0);
	}

	public void drawImage(glEImage image, float x, float y, Color color) {
		drawImage(image.getAddress(), image.width(), image.height(), image.getX()
				+ x, image.getY() + y, 0, color);
	}

	public void drawImage(glEImage image, double x, double y, Color color) {
		drawImage(image.getAddress(), image.width(), image.height(), (float) (image
				.getX() + x), (float) (image.getY() + y), 0, color);
	}

	public void drawImage(glEImage image, float x, float y) {
		drawImage(image.getAddress(), image.width(), image.height(), image.getX()
				+ x, image.getY() + y, 0);
	}

	public void drawImage(glEImage image, Coordinate coord, double spin) {
		drawImage(image.getAddress(), (float) image.getSize().getX(),
				(float) image.getSize().getY(),
				(float) (image.getCenter().getX() + coord.getX()),
				(float) (image.getCenter().getY() + coord.getY()), (float) spin);
	}

	public void drawImage(glEImage image, Coordinate coord, Color color) {
		drawImage(image.getAddress(), (float) image.getSize().getX(),
				(float) image.getSize().getY(),
				(float) (image.getCenter().getX() + coord.getX()),
				(float) (image.getCenter().getY() + coord.getY()), 0, color);
	}

	/**
	 * Draws at once in immediate mode, bypassing the queues and the camera projection. The quad is
	 * centered on the origin of the current GL matrix at the given depth. Texture v runs from
	 * texSpaceHeight at the bottom edge to 0 at the top, which flips the image upright.
	 */
	public void drawImage(int address, float width, float height, Color color, float depth) {
		// Enable textures
		glEnable(GL_TEXTURE_2D);
		// Bind the image to the context
		glETexture texture = textureList.get(address);
		bindTex(texture.getAddr());
		glColor4f(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color.getAlpha()/255f);
		numSpritesDrawnThisFrame++;

		// Draw the quad
		glBegin(GL_TRIANGLE_FAN);
		glTexCoord2f(0.0f, texture.texSpaceHeight());
		glVertex3f(-width / 2, -height / 2, depth);
		glTexCoord2f(0.0f, 0);
		glVertex3f(-width / 2, height / 2, depth);
		glTexCoord2f(texture.texSpaceWidth(), 0);
		glVertex3f(width / 2, height / 2, depth);
		glTexCoord2f(texture.texSpaceWidth(), texture.texSpaceHeight());
		glVertex3f(width / 2, -height / 2, depth);
		glEnd();
	}

	/**
	 * Also immediate. It sets no color, so the quad takes the GL current color last set by
	 * setColor. Unlike the overload above, it uses and then advances currDepth.
	 */
	public void drawImage(int imageID, float width, float height) {
		glEnable(GL_TEXTURE_2D);
		// Bind the image to the context
		glETexture texture = textureList.get(imageID);
		bindTex(texture.getAddr());
		numSpritesDrawnThisFrame++;

		// Draw the quad
		glBegin(GL_TRIANGLE_FAN);
		glTexCoord2f(0.0f, texture.texSpaceHeight());
		glVertex3f(-width / 2, -height / 2, currDepth);
		glTexCoord2f(0.0f, 0);
		glVertex3f(-width / 2, height / 2, currDepth);
		glTexCoord2f(texture.texSpaceWidth(), 0);
		glVertex3f(width / 2, height / 2, currDepth);
		glTexCoord2f(texture.texSpaceWidth(), texture.texSpaceHeight());
		glVertex3f(width / 2, -height / 2, currDepth);
		glEnd();
		currDepth += depthDelta;
	}

	public void drawImage(glEImage image, float width, float height, float x, float y, float angle) {
		drawImage(image.getAddress(), width, height, x, y, angle, Color.WHITE);
	}

	public void drawImage(int imageID, float width, float height, float x, float y, float angle) {
		drawImage(imageID, width, height, x, y, angle, 255, 255, 255, 255);
	}

	public void drawImage(int imageID, float width, float height, float x, float y, float angle,
			Color color) {
		drawImage(imageID, width, height, x, y, angle, color.getRed(),
				color.getGreen(), color.getBlue(), color.getAlpha());
	}

	/**
	 * Queues a rotated, textured quad for the batched draw in draw().
	 */
	public void drawImage(int imageID, float width, float height, float x,
			float y, float angle, int red, int green, int blue, int alpha) {

		drawTempX = width / 2;
		drawTempY = height / 2;
		// Each pair is the rotation of one corner offset (±w/2, ±h/2). For angle 0, w = 10, h = 4
		// at (100, 50), the corners come out as (95,48), (95,52), (105,52), (105,48).
		tempVertManip[0] = -drawTempX * fastMath.cos(angle) + drawTempY
				* fastMath.sin(angle);
		tempVertManip[1] = -drawTempX * fastMath.sin(angle) - drawTempY
				* fastMath.cos(angle);

		tempVertManip[2] = -drawTempX * fastMath.cos(angle) - drawTempY
				* fastMath.sin(angle);
		tempVertManip[3] = -drawTempX * fastMath.sin(angle) + drawTempY
				* fastMath.cos(angle);

		tempVertManip[4] = drawTempX * fastMath.cos(angle) - drawTempY
				* fastMath.sin(angle);
		tempVertManip[5] = drawTempX * fastMath.sin(angle) + drawTempY
				* fastMath.cos(angle);

		tempVertManip[6] = drawTempX * fastMath.cos(angle) + drawTempY
				* fastMath.sin(angle);
		tempVertManip[7] = drawTempX * fastMath.sin(angle) - drawTempY
				* fastMath.cos(angle);
		tempVertManip[0] += x;
		tempVertManip[1] += y;
		tempVertManip[2] += x;
		tempVertManip[3] += y;
		tempVertManip[4] += x;
		tempVertManip[5] += y;
		tempVertManip[6] += x;
		tempVertManip[7] += y;

		// Projects all four (x, y) pairs in place.
		boundCam.batchProject(tempVertManip, 2);

		glETexture tex = textureList.get(imageID);

		request = drawReqPool.pollFirst();
		if (request == null) {
			request = new glERenderRequest();
		}

		// With autoDepth off every queued quad gets z = 0, so overlap is settled by the depth test
		// and flush order rather than by call order.
		if (autoDepth) {
			request.load(tex.getAddr(), tempVertManip, tex.getTexCoords(),
					currDepth, red, green, blue, alpha);
			currDepth += depthDelta;
		} else {
			request.load(tex.getAddr(), tempVertManip, tex.getTexCoords(), 0,
					red, green, blue, alpha);
		}

		if (drawReqBuffer.get(tex.getAddr()) == null) {
			drawReqBuffer.put(tex.getAddr(), new glERequestList());
		}

		// contains is a linear scan, so its cost grows with the number of distinct textures queued
		// this frame.
		if (!drawReqTypes.contains(tex.getAddr())) {
			drawReqTypes.add(tex.getAddr());
		}

		drawReqBuffer.get(tex.getAddr()).push(request);

		numSpritesDrawnThisFrame++;
	}

	/**
	 * The effect draws itself through this engine's public draw methods.
	 */
	public void drawEffect(glEEffect effect) {
		effect.draw(this);
	}

	public void drawRegisteredEffects() {
		for (int i = 0; i < effects.size(); i++) {
			drawEffect(effects.get(i));
		}
	}

	/**
	 * Adds the sprite even if already present, so registering it twice draws it twice. Textures
	 * are uploaded only when some resource key is missing; otherwise the stored indices are
	 * reused. The current spriteFilter is then applied to each texture.
	 */
	public void registerSprite(glESprite sprite) {
		objects.add(sprite);
		if (!loaded(sprite)) {
			load(sprite, sprite.getResources());
		} else {
			Integer[] newIndices = new Integer[sprite.numResources()];
			for (int i = 0; i < newIndices.length; i++) {
				newIndices[i] = loadedResources.get(sprite.getTypeName()
						.concat(sprite.getResources()[i]));
			}
			sprite.setSpriteIndices(newIndices);
		}

		for (int i = 0; i < sprite.numResources(); i++) {
			setFilter(sprite.getSpriteIndices()[i], spriteFilter);
		}
	}

	/**
	 * Adds the effect to the list draw(Coordinate) walks, and calls load only when loaded(effect)
	 * reports a missing resource.
	 */
	public void registerEffect(glEEffect effect) {
		effects.add(effect);
		if (!loaded(effect)) {
			load(effect, effect.getResources());
		}
	}

	/**
	 * Removes the first matching entry only; its textures stay uploaded and listed in
	 * loadedResources, so registering again reuses them.
	 */
	public void deregisterSprite(glESprite sprite) {

		objects.remove(sprite);
	}

	public void deregisterEffect(glEEffect effect) {
		effects.remove(effect);
	}

	/**
	 * Returns the smallest power of two that is at least val: 100 gives 128, 128 gives 128, and
	 * any value up to 1 gives 1. The result is exact for inputs up to 2^30.
	 */
	public static int nearPow2(int val) {
		int out = 1;
		while (val > out) {
			out = out * 2;
		}
		return out;
	}

	/**
	 * True only if every resource's typeName + name key is present, so a sprite with no resources
	 * counts as loaded.
	 */
	public boolean loaded(glESprite sprite) {
		boolean loaded = true;
		String[] resources = sprite.getResources();
		String typeName = sprite.getTypeName();
		for (int i = 0; i < resources.length; i++) {
			if (loadedResources.get(typeName + resources[i]) == null) {
				loaded = false;
			}
		}
		return loaded;
	}

	/**
	 * Unlike the sprite check, looks up the bare resource names without a type prefix.
	 */
	public boolean loaded(glEEffect effect) {
		boolean loaded = true;
		String[] resources = effect.getResources();
		for (int i = 0; i < resources.length; i++) {
			if (loadedResources.get(resources[i]) == null) {
				loaded = false;
			}
		}
		return loaded;
	}

	/**
	 * Checks by animation name alone; frame count and timing are not compared.
	 */
	public boolean loaded(glEAnimArchive animation) {
		String animationName = animation.name();
		return loadedAnimations.get(animationName) != null;
	}

	// ////////////////////////////
	// // GRAPHICS PRIMITIVES// //
	// ////////////////////////////

	public void drawLine(Coordinate p1, Coordinate p2, Color c) {
		// The same color at both ends gives a solid line.
		drawLine(p1, p2, c, c);
	}

	/**
	 * Uses a width of 2.
	 */
	public void drawLine(Coordinate p1, Coordinate p2, Color c, Color k) {
		// Draw a stretched out rectangle
		drawLine(p1, p2, c, k, 2f);
	}
	
	/**
	 * Draws a line as a quad of the given width. Attempts to aim at the pixel,
	 * but makes no guarantee.
	 */
	public void drawLine(Coordinate p1, Coordinate p2, Color c, Color k, float width){
		float L = (float) Math.sqrt(Math.pow(
				(p2.getX() - p1.getX()), 2) + Math.pow((p2.getY() - p1.getY()), 2));
		float theta = (float) Math.atan2(p2.getY() - p1.getY(), p2.getX()
				- p1.getX());
		
		// Must be paired with the popProjection below, or the temporary transform would stay on
		// the bound camera.
		boundCam.pushProjection();
		
		boundCam.translate((float) -p1.getX(), (float) -p1.getY());

		boundCam.rotate(-theta);
		
		glERenderVertex temp;
		
		// Sampled once so all four corners share the same z. currDepth is still advanced at the
		// end even when autoDepth is off.
		float depth = autoDepth ? currDepth : 0;

		// Top left
		float x = 0;
		float y = 0 + width / 2;
		temp = getVertexRequest();
		float[] proj = project(x, y);
		temp.load(proj[0], proj[1], c.getComponents(temp.getColorCoords()), depth);
		filledQuadList.push(temp);
		
		
		// Bottom left
		y -= width;
		temp = getVertexRequest();
		proj = project(x, y);
		temp.load(proj[0], proj[1], c.getComponents(temp.getColorCoords()), depth);
		filledQuadList.push(temp);
		
		
		// Bottom right
		x += L;
		temp = getVertexRequest();
		proj = project(x, y);
		temp.load(proj[0], proj[1], k.getComponents(temp.getColorCoords()), depth);
		filledQuadList.push(temp);
		
		
		// Top right
		y += width;
		temp = getVertexRequest();
		proj = project(x, y);
		temp.load(proj[0], proj[1], k.getComponents(temp.getColorCoords()), depth);
		filledQuadList.push(temp);
		

		boundCam.popProjection();
		
		currDepth += depthDelta;
	}

	/**
	 * Reuses a pooled vertex when one exists; pooled vertices are overwritten completely by their
	 * load call.
	 */
	private glERenderVertex getVertexRequest() {
		if (drawVertPool.size() > 0) {
			return drawVertPool.pollFirst();
		} else {
			return new glERenderVertex();
		}
	}

	public void drawCircle(Coordinate coords, float radius, int resolution,
			Color color) {
		drawCircle(coords, radius, resolution, color, color);
	}

	public void drawCircle(Coordinate coords, float radius, int resolution,
			Color c1, Color c2) {
		drawCircle(coords, radius, 0, resolution, c1, c2);
	}

	public void drawCircle(Coordinate coords, float outerRadius,
			float innerRadius, int resolution, Color color) {
		drawCircle(coords, outerRadius, innerRadius, resolution, color, color);
	}

	/**
	 * Builds a ring of quads, one per step of resolution degrees, each going outer, inner, next
	 * inner, next outer. An innerRadius of 0 gives a filled disc of wedges. Resolution 30 gives 12
	 * quads, 48 vertices. With 50 the last quad spans 350 to 400 degrees and overlaps the first.
	 * resolution must be positive for the loop to end.
	 */
	public void drawCircle(Coordinate coords, float outerRadius,
			float innerRadius, int resolution, Color cOut, Color cIn) {

		float centerX = (float) coords.getX();
		float centerY = (float) coords.getY();

		glERenderVertex vertex;
		
		float[] proj;

		// All segments share the current depth, which advances once after the loop, not per
		// segment.
		for (int theta2 = 0; theta2 < 360; theta2 += resolution) {
			// Outer and inner points at this angle
			proj = project(centerX + (float) Math.cos(Math.toRadians(theta2)) * outerRadius,
					centerY + (float) Math.sin(Math.toRadians(theta2)) * outerRadius);
			vertex = getVertexRequest();
			vertex.load(proj[0], proj[1], cOut.getComponents(vertex.getColorCoords()), currDepth);
			filledQuadList.push(vertex);
			proj = project(centerX + (float) Math.cos(Math.toRadians(theta2)) * innerRadius,
					centerY + (float) Math.sin(Math.toRadians(theta2)) * innerRadius);
			vertex = getVertexRequest();
			vertex.load(proj[0], proj[1], cIn.getComponents(vertex.getColorCoords()), currDepth);
			filledQuadList.push(vertex);
			
			// Inner and outer points at the next angle
			proj = project(centerX + (float) Math.cos(Math.toRadians(theta2+resolution)) * innerRadius,
					centerY + (float) Math.sin(Math.toRadians(theta2+resolution)) * innerRadius);
			vertex = getVertexRequest();
			vertex.load(proj[0], proj[1], cIn.getComponents(vertex.getColorCoords()), currDepth);
			filledQuadList.push(vertex);
			
			
			proj = project(centerX + (float) Math.cos(Math.toRadians(theta2+resolution)) * outerRadius,
					centerY + (float) Math.sin(Math.toRadians(theta2+resolution)) * outerRadius);
			vertex = getVertexRequest();
			vertex.load(proj[0], proj[1], cOut.getComponents(vertex.getColorCoords()), currDepth);
			filledQuadList.push(vertex);

			numSpritesDrawnThisFrame += 1;

		}

		currDepth += depthDelta;

	}

	/**
	 * Corners 0 and 2 are taken as opposite corners; arrays of any other length draw nothing.
	 */
	public void fillRect(Coordinate[] corners, Color color) {
		if (corners.length == 4) {
			fillRect(corners[0], corners[2], color);
		}
	}

	/**
	 * The rectangle is axis-aligned in world coordinates before projection. Corners run first,
	 * (second.x, first.y), second, (first.x, second.y), which is a valid quad winding for any pair
	 * of corners.
	 */
	public void fillRect(Coordinate firstCorner, Coordinate secondCorner,
			Color color) {
		float[] pr = new float[8];
		glERenderVertex c1 = getVertexRequest();

		pr[0] = (float) firstCorner.getX();
		pr[1] = (float) firstCorner.getY();
		pr[2] = (float) secondCorner.getX();
		pr[3] = (float) firstCorner.getY();
		pr[4] = (float) secondCorner.getX();
		pr[5] = (float) secondCorner.getY();
		pr[6] = (float) firstCorner.getX();
		pr[7] = (float) secondCorner.getY();

		boundCam.batchProject(pr, 2);
		c1.load(pr[0], pr[1], color.getComponents(c1.getColorCoords()), currDepth);
		filledQuadList.push(c1);

		glERenderVertex c2 = getVertexRequest();
		c2.load(pr[2], pr[3], color.getComponents(c2.getColorCoords()), currDepth);
		filledQuadList.push(c2);

		glERenderVertex c3 = getVertexRequest();
		c3.load(pr[4], pr[5], color.getComponents(c3.getColorCoords()), currDepth);
		filledQuadList.push(c3);

		glERenderVertex c4 = getVertexRequest();
		c4.load(pr[6], pr[7], color.getComponents(c4.getColorCoords()), currDepth);
		filledQuadList.push(c4);

		currDepth += depthDelta;
	}

	/**
	 * Immediate mode: drawn at once, so it appears beneath or above queued shapes according to
	 * depth, not call order. points holds x,y pairs, and a trailing odd value is ignored.
	 * Afterwards texturing is turned back on and the current color is reset to opaque white.
	 */
	public void fillPoly(double[] points, Color color) {
		glDisable(GL_TEXTURE_2D);
		setColor(color);
		glBegin(GL_POLYGON);
		for (int i = 0; i < points.length / 2; i++) {
			float[] v = project((float) points[i * 2], (float) points[i * 2 + 1]);
			glVertex3f(v[0], v[1], currDepth);
		}
		glEnd();
		currDepth += depthDelta;
		glEnable(GL_TEXTURE_2D);
		setColor(new Color(1f, 1f, 1f, 1f));
	}

	/**
	 * Outlines by drawing the same polygon with polygon mode set to lines, then restoring fill.
	 */
	public void drawPoly(double[] points, Color color) {
		glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);
		fillPoly(points, color);
		glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
	}

	/**
	 * The points are drawn under a temporary transform of translate(-dx, -dy) then rotate(-angle)
	 * on the bound camera, popped afterwards.
	 */
	public void drawPoly(double[] points, double angle, double dx, double dy,
			Color color) {
		pushProjection();
		translate((float) -dx, (float) -dy);
		rotate((float) -angle);
		drawPoly(points, color);
		popProjection();
	}

	public void fillPoly(double[] points, double angle, double dx, double dy,
			Color color) {
		pushProjection();
		translate((float) -dx, (float) -dy);
		rotate((float) -angle);
		fillPoly(points, color);
		popProjection();
	}

	public void drawRect(Coordinate[] corners, Color color) {
		if (corners.length == 4) {
			drawRect(corners[0], corners[2], color);
		}
	}

	/**
	 * Same corner handling as fillRect, but queued on the outline list. It also clears
	 * texturesPrimed, which primeForTextures sets again.
	 */
	public void drawRect(Coordinate firstCorner, Coordinate secondCorner,
			Color color) {
		texturesPrimed = false;

		float[] pr = new float[8];
		glERenderVertex c1 = getVertexRequest();

		pr[0] = (float) firstCorner.getX();
		pr[1] = (float) firstCorner.getY();
		pr[2] = (float) secondCorner.getX();
		pr[3] = (float) firstCorner.getY();
		pr[4] = (float) secondCorner.getX();
		pr[5] = (float) secondCorner.getY();
		pr[6] = (float) firstCorner.getX();
		pr[7] = (float) secondCorner.getY();

		boundCam.batchProject(pr, 2);
		c1.load(pr[0], pr[1], color.getComponents(c1.getColorCoords()), currDepth);
		hollowQuadList.push(c1);

		glERenderVertex c2 = getVertexRequest();
		c2.load(pr[2], pr[3], color.getComponents(c2.getColorCoords()), currDepth);
		hollowQuadList.push(c2);

		glERenderVertex c3 = getVertexRequest();
		c3.load(pr[4], pr[5], color.getComponents(c3.getColorCoords()), currDepth);
		hollowQuadList.push(c3);

		glERenderVertex c4 = getVertexRequest();
		c4.load(pr[6], pr[7], color.getComponents(c4.getColorCoords()), currDepth);
		hollowQuadList.push(c4);

		currDepth += depthDelta;
	}

	/**
	 * Restores the state textured drawing needs: texturing, alpha blending and filled polygons.
	 */
	public void primeForTextures() {
		glEnable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
		texturesPrimed = true;
	}

	public void drawString(String text, double x, double y) {
		drawString(text, x, y, new Color(255, 255, 255));
	}

	public void drawString(String text, double x, double y, Color color) {
		drawString(text, 0, text.length(), x, y, color);
	}

	/**
	 * Queues one glyph quad per character in [start, stop), centered on (x, y). Characters advance
	 * by a fixed charWidth. With charWidth 8, a string width of 24 and x = 0, glyphs start at -12,
	 * -4 and 4. stop is checked against the length; start is not, so a negative start fails at
	 * chars[i].
	 */
	public void drawString(String text, int start, int stop, double x, double y, Color color) {
		setColor(color);
		float x1 = (float) x;
		float y1 = (float) y;

		if (stop > text.length()) {
			throw new ArrayIndexOutOfBoundsException("End index: " + stop
					+ " is past the end of the string (length="
					+ text.length() + ")");
		}

		if (!texturesPrimed) {
		}
		char[] chars = text.toCharArray();

		if (loadedFont != null && chars.length > 0) {
			// All glyphs of one call share a single depth, advanced once before the loop.
			currDepth += depthDelta;
			Color currentColor = null;
			byte charWidth = loadedFont.getCharWidth();
			float strLength = loadedFont.getWidth(text, start, stop);
			float ratio = loadedFont.getRatio();
			glETexture texObject = this.textureList.get(loadedFont
					.getImageAddress());
			float charHeight = loadedFont.getHeight();
			float currentTxHt;
			for (int i = start; i < stop; i++) {

				glERenderVertex c1, c2, c3, c4;
				int index = loadedFont.charToLoc(chars[i]);
				c1 = getVertexRequest();
				c2 = getVertexRequest();
				c3 = getVertexRequest();
				c4 = getVertexRequest();

				// //Bottom left
				float texBLx = index * ratio * texObject.texSpaceWidth();
				float texBLy = currentTxHt = texObject.texSpaceHeight();
				// Offset by strLength / 2 so the string's midpoint lands on x; bly does the same
				// vertically with charHeight.
				float blx = x1 + (i - start) * charWidth - strLength / 2;
				float bly = y1 - charHeight / 2;

				float[] proj = project(blx, bly);
				c1.load(proj[0], proj[1], color.getComponents(c1.getColorCoords()),
						currDepth, texBLx, texBLy);

				// //Top left
				float texTLx = index * ratio * texObject.texSpaceWidth();
				float texTLy = currentTxHt = 0;

				float tlx = blx;
				float tly = bly + charHeight;
				proj = project(tlx, tly);
				c2.load(proj[0], proj[1], color.getComponents(c2.getColorCoords()),
						currDepth, texTLx, texTLy);

				// //Top right
				float texTRx = (index + charWidth) * ratio
						* texObject.texSpaceWidth();
				float texTRy = currentTxHt;
				float trx = blx + charWidth;
				float rty = bly + charHeight;

				proj = project(trx, rty);
				c3.load(proj[0], proj[1], color.getComponents(c3.getColorCoords()),
						currDepth, texTRx, texTRy);

				// //Bottom right
				float texBRx = (index + charWidth) * ratio
						* texObject.texSpaceWidth();
				float texBRy = texObject.texSpaceHeight();
				float brx = trx;
				float bry = rty - charHeight;

				proj = project(brx, bry);
				c4.load(proj[0], proj[1], color.getComponents(c4.getColorCoords()),
						currDepth, texBRx, texBRy);

				textList.push(c1);
				textList.push(c2);
				textList.push(c3);
				textList.push(c4);

				numSpritesDrawnThisFrame++;
			}
		}
	}

	/**
	 * Changes the GL current color used by immediate-mode draws. Queued shapes carry their own
	 * colors and are unaffected.
	 */
	public void setColor(Color color) {
		currentColor = new Color(color.getRed() / 255f, color.getGreen() / 255f,
				color.getBlue() / 255f, color.getAlpha() / 255f);
		glColor4f(color.getRed() / 255f, color.getGreen() / 255f,
				color.getBlue() / 255f, color.getAlpha() / 255f);
	}

	/**
	 * Read by draw(Coordinate) on every call.
	 */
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

	/**
	 * Returns the shared object itself, so changes to it reach the cameras built from it.
	 */
	public Coordinate getSize() {
		return screenSize;
	}

	/**
	 * Skips glBindTexture when the name is already bound. Every other bind in this class also
	 * updates boundTex, keeping the cache accurate.
	 */
	public void bindTex(int address) {
		if (boundTex != address) {
			glBindTexture(GL_TEXTURE_2D, address);
			boundTex = address;
		}
	}

	/**
	 * Selects which buffers later draws write to. ALLOW_STENCIL_ONLY and ALLOW_NONE issue the same
	 * calls here: no color and no depth writes. Unknown values leave the masks unchanged.
	 */
	public void mask(int type) {
		if (type == ALLOW_STENCIL_ONLY) {
			glColorMask(false, false, false, false);
			glDepthMask(false);
		} else if (type == ALLOW_COLOR_ONLY) {
			glColorMask(true, true, true, true);
			glDepthMask(false);
		} else if (type == ALLOW_NONE) {
			glColorMask(false, false, false, false);
			glDepthMask(false);
		} else if (type == ALLOW_ALL) {
			glColorMask(true, true, true, true);
			glDepthMask(true);
		}
	}

	/**
	 * STENCIL_SET makes every drawn fragment pass and write stencilRef; STENCIL_EQUAL passes only
	 * where the buffer already holds stencilRef and leaves it unchanged. Both only configure the
	 * test, which applies while the stencil test is enabled. Other mode values change nothing.
	 */
	public void stencilMode(int stencilMode, int stencilRef) {

		if (stencilMode == STENCIL_SET) {
			glStencilFunc(GL_ALWAYS, stencilRef, ~0);
			glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
		} else if (stencilMode == STENCIL_EQUAL) {
			glStencilFunc(GL_EQUAL, stencilRef, ~0);
			glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
		}
	}

	/**
	 * Clears only the stencil buffer; the clear color set here affects later color clears, not
	 * this one.
	 */
	public void clearStencil() {
		glClearColor(0f, 0f, 0f, 1f);
		glClear(GL_STENCIL_BUFFER_BIT);

	}

	public void setDrawObjects(boolean drawObjects) {
		this.drawObjects = drawObjects;
	}

	public void setDrawEffects(boolean drawEffects) {
		this.drawEffects = drawEffects;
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
	 * Moves the cursor back one, wrapping to the last mode: with three modes, 0 becomes 2. It only
	 * selects an index; pass it to resize to apply it.
	 */
	public int getPreviousMode() {
		int value = currDisplayMode;
		value--;
		if (value < 0) {
			value = validModes.length - 1;
		}
		currDisplayMode = value;
		return value;
	}

	/**
	 * Moves the cursor forward one, wrapping to 0. With no valid modes it still returns 0, which
	 * is not a usable index.
	 */
	public int getNextMode() {
		int value = currDisplayMode;
		value++;

		if (value >= validModes.length) {
			value = 0;
		}

		this.currDisplayMode = value;
		return value;
	}

	/**
	 * Formats the mode as width x height @ refresh rate, for example "1280x720@60".
	 */
	public String getModeAsString(int mode) {

		DisplayMode dmode = validModes[mode];

		return Integer.toString(dmode.getWidth())
				.concat("x")
				.concat(Integer.toString(dmode.getHeight())
						.concat("@" + Integer.toString(dmode.getFrequency())));
	}

	public int getError() {
		return glGetError();
	}

	/**
	 * address is a textureList index. The texture stays bound afterwards, and filter values other
	 * than the two constants are ignored.
	 */
	public void setFilter(int address, int filter) {
		glETexture texture = textureList.get(address);
		switch (filter) {
		case FILTER_LINEAR:
			bindTex(texture.getAddr());
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
			break;
		case FILTER_NEAREST:
			bindTex(texture.getAddr());
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
			break;
		}
	}

	public boolean closeRequested() {
		return Display.isCloseRequested();
	}

	/**
	 * Approximates the curve with three straight segments: p1 to p1 + 0.8(bezier0 - p1), then to
	 * bezier1 + 0.8(bezier0 - bezier1), then to bezier1. For p1 (0,0), bezier0 (10,0) and bezier1
	 * (10,10) the points are (8,0), (10,2), (10,10). The first two segments use meetPointColor,
	 * the last endPointColor.
	 */
	public void drawCurve(Coordinate p1, Coordinate bezier1, Coordinate bezier0, Color meetPointColor,
			Color endPointColor) {
		Coordinate center = p1;
		Coordinate firstLoop = center.add(bezier0.sub(p1).mult(.8));
		drawLine(center, firstLoop, meetPointColor);
		center = firstLoop;
		firstLoop = bezier1.add(bezier0.sub(bezier1).mult(.8));
		drawLine(center, firstLoop, meetPointColor);
		center = firstLoop;
		firstLoop = bezier1;
		drawLine(center, firstLoop, endPointColor);
	}

	/**
	 * Switches to the desktop mode in fullscreen and resets only the viewport. Unlike resize,
	 * screenSize, GIXVariables and the projection keep their old values. Failures are printed and
	 * otherwise ignored.
	 */
	public void fullscreenToDesktopResolution() {
		// Set display mode to what the user was at.
		try {
			Display.setDisplayMode(Display.getDesktopDisplayMode());
			Display.setFullscreen(true);
			glViewport(0, 0, Display.getDesktopDisplayMode().getWidth(), Display.getDesktopDisplayMode().getHeight());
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
	 * Sets the sprite filter. The setting is throughout all sprites, including
	 * the ones that already exist.
	 */
	public void setSpriteFilter(int filter) {
		for (int i = 0; i < objects.size(); i++) {
			for (int j = 0; j < objects.get(i).numResources(); j++) {
				setFilter(objects.get(i).getSpriteIndices()[j], filter);
			}
		}
		this.spriteFilter = filter;
	}

	public void setAnimFilter(int filter) {

	}

	public void setBackgroundFilter(int filter) {

	}

	/**
	 * Like the other transform helpers below, acts only on the currently bound camera.
	 */
	public void translate(float x, float y) {
		boundCam.translate(x, y);
	}

	public void identity() {
		boundCam.load(glEMatrix.identity());
	}

	public void rotate(float radians) {
		boundCam.rotate(radians);
	}

	public void scale(float xAmt, float yAmt) {
		boundCam.scale(xAmt, yAmt);
	}

	/**
	 * Each push must be matched by popProjection on the same bound camera.
	 */
	public void pushProjection() {
		boundCam.pushProjection();
	}

	public void popProjection() {
		boundCam.popProjection();
	}

	/**
	 * Projects a point through the bound camera.
	 */
	private float[] project(float x, float y) {
		tempProjectionBuffer[0] = x;
		tempProjectionBuffer[1] = y;
		tempProjectionBuffer[2] = 1;
		return boundCam.project(tempProjectionBuffer);
	}
}
