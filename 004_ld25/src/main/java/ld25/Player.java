/*
 * The player avatar. Its position, velocities and jump height are integers scaled by 256, and each
 * update advances them by velocity times elapsed milliseconds over 1000. update reads held keys to
 * pick the walk or stand animation and, only when on the ground, the ground velocity. jump starts
 * a vertical arc tracked by airborneNess. take stores carried images, which are drawn over the
 * player, and cuts every speed by a tenth, so each item makes the player slower and their jumps
 * lower.
 */
package ld25;

import com.welbenor.GraphIX.GIXVariables;
import com.welbenor.GraphIX.glEAnim;
import com.welbenor.GraphIX.glEEngine;
import com.welbenor.GraphIX.glEImage;

import java.util.ArrayList;

class Player {
    int x, y;
    int xvel, yvel;
    int xsrcvel, ysrcvel;
    glEAnim walkcycle, standcycle;
    int airborneNess = 0;
    int airvel = 0;
    /**
     * Jump launch speed: 10240, which is 40 pixels per second on the same scale; take lowers it.
     */
    int airvelsrc = (10 << 10);
    int msPerFrame = 250;
    ArrayList<glEImage> items = new ArrayList<glEImage>();
    long lastUpdateTime;
    boolean moving = false;
    long lastMoveTime = 0l;
    boolean alive = true;

	public Player(glEAnim walkcycle, glEAnim standcycle) {
		this.walkcycle = walkcycle;
		this.standcycle = standcycle;
        this.walkcycle.setMsPerFrame(msPerFrame);
		this.standcycle.setMsPerFrame(msPerFrame);
        this.walkcycle.setLoops(-1);
        this.standcycle.setLoops(-1);
		this.walkcycle.start();
		this.standcycle.start();
		this.lastUpdateTime = System.currentTimeMillis();
		this.x = 0;
		this.y = 0;
        // 75 pixels per second in the 1/256 scale.
        this.xsrcvel = (75 << 8);
        this.ysrcvel = (75 << 8);
    }

	public void take(glEImage img) {
		items.add(img);
        // Integer arithmetic: 19200 (75 px/s) becomes 17280 after one take and 15552 after two.
        xsrcvel = 9 * xsrcvel / 10;
        ysrcvel = 9 * ysrcvel / 10;
        airvelsrc = 9 * airvelsrc / 10;
    }

    public void draw(glEEngine g) {
       // Jump height is shifted to pixels and added to y, and carried images share the player's
       // position.
       g.drawImage(currPose(), this.getX(), this.getY() + (airborneNess >> 8));
		for (int i = 0; i < items.size(); i++) {
			g.drawImage(items.get(i), this.getX(), this.getY() + (airborneNess >> 8));
		}
	}

	public glEImage currPose() {
		if (this.moving) {
            return walkcycle.current();
        } else {
			return standcycle.current();
		}
	}

    public void kill() {
        alive = false;
    }
    public boolean isAlive() {
        return alive;
    }
    public boolean inAir() {
        return airborneNess > 0;
    }

    public void jump() {
        if (!inAir()) {
            airvel = airvelsrc;
        }
    }
    public void update(long timenow) {
        // movement keys: 3 right, 0 left, 22 down, 18 up
        if (!this.moving) {
            if (GIXVariables.keyPresses[3] ||
                    GIXVariables.keyPresses[0] ||
                    GIXVariables.keyPresses[22] ||
                    GIXVariables.keyPresses[18]) {

                // The animation restarts from frame 0 on each change between walking and standing.
                this.lastMoveTime = System.currentTimeMillis();
                moving = true;
                walkcycle.setFrame(0);
                walkcycle.start();
            }
        } else {
            if (GIXVariables.keyPresses[3] ||
                    GIXVariables.keyPresses[0] ||
                    GIXVariables.keyPresses[22] ||
                    GIXVariables.keyPresses[18]) {
                //CONTINUE DOING MOVEMENT
            } else {
                moving = false;
                standcycle.setFrame(0);
                standcycle.start();
            }
        }
        if (alive) {
            if (moving) {
                walkcycle.next(timenow);
            } else {
                standcycle.next(timenow);
            }

            // Ground velocity is chosen from keys only while not airborne, so a jump keeps the
            // speed held at takeoff.
            if (!inAir()) {
                if (GIXVariables.keyPresses[3]) {
                    xvel = xsrcvel;
                } else if (GIXVariables.keyPresses[0]) {
                    xvel = -xsrcvel;

                } else {
                    xvel = 0;
                }

                if (GIXVariables.keyPresses[22]) {
                    yvel = ysrcvel;
                } else if (GIXVariables.keyPresses[18]) {
                    yvel = -ysrcvel;

                } else {
                    yvel = 0;
                }
            }
            this.x += xvel * (timenow - this.lastUpdateTime) / 1000l;
            this.y += yvel * (timenow - this.lastUpdateTime) / 1000l;

            // Gravity takes 256 off airvel on every update, whatever the frame length, and keeps
            // doing so on the ground; jump overwrites airvel, and the clamp below holds the height
            // at zero.
            airvel -= (1 << 8);
            this.airborneNess += airvel * (timenow - this.lastUpdateTime) / 1000l;
            if (airborneNess < 0) {
                airborneNess = 0;
            }
        }
        // Updated even while dead, so elapsed time is always measured from the previous frame.
        this.lastUpdateTime = timenow;
    }

    public int getXPos() {
        // Position within the current 160-pixel page, centred on it. With x 32 and camera 188: (32
        // + 188 + 80) % 160 - 80 = 60.
        return (getX() + Take.camera + 160 / 2) % (160) - 160 / 2;
    }
    public int getX() {
        return this.x >> 8;
    }
    public int getY() {
        return this.y >> 8;
    }

    public void setX(int x) {
        this.x = (x << 8);
    }
    public void setY(int y) {
        this.y = (y << 8);
    }

}
