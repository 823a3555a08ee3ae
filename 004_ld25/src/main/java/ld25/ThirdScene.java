package ld25;

import com.welbenor.GraphIX.GIXVariables;
import com.welbenor.GraphIX.glEImage;

class ThirdScene extends Scene {

    public ThirdScene(glEImage base, Item special, int sceneno) {
        super(base, sceneno);
        this.defaultInstr = "Press [x]eakoTt  .";
        this.actors.add(special);
        this.special = special;
    }

    @Override
    public void update(long timenow) {
        // Taken before super.update, which sets lastUpdateTime to timenow.
        long latency = timenow - lastUpdateTime;
        super.update(timenow);
        if (player != null) {
            if (player.getXPos() < 40) {
                instr = defaultInstr;
            } else {
                instr = "Press [X] to help.";
            }


            // While player y is below -4 the car moves left. The player dies once the car's pixel
            // x minus 42 is at or left of the player's x.
            if (player.getY() < -4) {
                Take.getCar().setX((int) (Take.getCar().getX() + Take.carvel * latency / 1000l));
                if ((Take.getCar().getX() >> 8) - 42 <= player.getX()) {
                    player.kill();
                }
            }

            // key 23 is the take key
            if (player.getXPos() >= 40 && !this.complete &&
                    GIXVariables.keyPresses[23] &&
                    GIXVariables.diffs[23]) {
                this.actors.remove(special);
                player.take(special.image());
                // Raises the music one track.
                Take.soundTier++;
                this.complete = true;
            }
            if (this.complete) {
                instr = "Why did you hurt it?";
                defaultInstr = instr;
            }
        }
    }

}
