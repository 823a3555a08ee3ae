/*
 * First pick-up page. Once the player's page position reaches 40, the prompt changes, and while
 * the keyPresses and diffs flags for key 23 are both set, the special item leaves the actors and
 * its image goes onto the player, slowing them. The scene then stays complete with a fixed
 * question. Unlike the later item pages, it leaves Take.soundTier alone.
 */
package ld25;

import com.welbenor.GraphIX.GIXVariables;
import com.welbenor.GraphIX.glEImage;

class FirstScene extends Scene {

	public FirstScene(glEImage base, Item special, int sceneno) {
        super(base, sceneno);
        this.defaultInstr = "Pre[xset akoTs]  .";
        this.actors.add(special);
        this.special = special;
    }

    @Override
    public void update(long timenow) {
        long latency = timenow - lastUpdateTime;
        super.update(timenow);
        if (player != null) {
            if (player.getXPos() < 40) {
                instr = defaultInstr;
            } else {
                instr = "Press [X] to pet.";
            }

            // key 23 is the take key
            if (player.getXPos() >= 40 && !this.complete &&
                    GIXVariables.keyPresses[23] &&
                    GIXVariables.diffs[23]) {
                this.actors.remove(special);
                player.take(special.image());
                this.complete = true;
            }
            if (this.complete) {
                instr = "Why would you to that?";
                // Overwriting defaultInstr keeps the question on screen after the player walks
                // back below 40, because the branch above copies defaultInstr.
                defaultInstr = instr;
            }
        }
    }

}
