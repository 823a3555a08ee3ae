/*
 * Jump page. Landing on the ground between page positions 40 and 60 kills the player, and reaching
 * past 60 on the ground wins. A space press makes the player jump, and because take lowers jump
 * speed, each carried item makes the gap harder to clear.
 */
package ld25;

import com.welbenor.GraphIX.GIXVariables;
import com.welbenor.GraphIX.glEImage;
import com.welbenor.ui.KeyboardInfo;

class SixthScene extends Scene {

	public SixthScene(glEImage base, int sceneno) {
        super(base, sceneno);
        this.defaultInstr = "[Space] to jump.";
    }

    @Override
    public void update(long timenow) {
        long latency = timenow - lastUpdateTime;
        super.update(timenow);
        if (player != null) {
            if (player.getXPos() < 40) {
                instr = defaultInstr;
            } else {
                instr = "I hope you make it.";
            }

            // Only being airborne across this band avoids death; the death screen then stays 5000
            // ms before reset.
            if (player.getXPos() >= 40 && player.getXPos() <= 60 && !player.inAir()) {
                instr = "Burdens are too much.";
                player.kill();
                Take.resetDelay(5000);
                defaultInstr = instr;
            }
            // Both tests must pass: beyond 60 on this page and right of pixel 0.
            if (player.getXPos() > 60 && player.getX() > 0 && !player.inAir()) {
                instr = "You have learned.";
                Take.complete();
            }

            if (GIXVariables.keyPresses[KeyboardInfo.SPACE] &&
                    GIXVariables.diffs[KeyboardInfo.SPACE]) {
                player.jump();
            }
        }
    }
}
