/*
 * Starting page with no item. It begins complete and, while it holds the player, only replaces the
 * prompt with a fixed question.
 */
package ld25;

import com.welbenor.GraphIX.glEImage;

class ZerothScene extends Scene {

    public ZerothScene(glEImage base, int sceneno) {
        super(base, sceneno);
        this.defaultInstr = "exse[rsPt akoT]  .";

        this.complete = true;
    }

    @Override
    public void update(long timenow) {

        super.update(timenow);
        if (player != null) {
            instr = "What to do this time?";
        }

    }


}
