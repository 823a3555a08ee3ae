/*
 * Final page. Once it holds the player, each update shows a closing line and sets victory through
 * Take.complete, after which the main loop stops updating scenes.
 */
package ld25;

import com.welbenor.GraphIX.glEImage;

class SeventhScene extends Scene {

    public SeventhScene(glEImage base, int sceneno) {
        super(base, sceneno);
        this.defaultInstr = "[Space] to jump.";
    }

    @Override
    public void update(long timenow) {
        long latency = timenow - lastUpdateTime;
        super.update(timenow);
        if (player != null) {
            instr = "You have learned.";
            Take.complete();
        }
    }
}
