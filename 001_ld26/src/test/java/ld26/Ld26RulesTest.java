package ld26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbenor.datastruct.Coordinate;

import java.awt.Color;
import java.util.List;

import org.junit.Test;

import paulscode.sound.SoundSystem;

/** The game's rules through HomeNode and ResourceNode, joined as main's loop and clicks join them. */
public class Ld26RulesTest {
	static final Color RED = new Color(180, 60, 30), PURPLE = new Color(80, 50, 120);
	HomeNode hn = new HomeNode(new Coordinate(0, 0));
	ResourceNode red = new ResourceNode(RED, new Coordinate(0, 100), 3000);
	ResourceNode purple = new ResourceNode(PURPLE, new Coordinate(0, 180), 5000);

	/**
	 * A colour home has never held has no list and counts as 0.
	 */
	int count(Color c) {
		List<Color> l = hn.resources.get(c);
		return l == null ? 0 : l.size();
	}

	/** main's LINK click on f: pay computeCost resources of f's colour from home, else no link. */
	boolean link(Node n1, Node f) {
		// Same checks as main's click: the target isn't already reachable from home, isn't home,
		// and lies within 15 of n1's radii.
		if (!hn.linked(f) && f != hn && n1.getLoc().pythag(f.getLoc()) < n1.getActualRadius() * 15) {
			int cost = main.computeCost(n1.getLoc(), f.getLoc());
			if (hn.has(cost, f.getColor())) {
				hn.remove(cost, f.getColor());
				n1.link(f);
				return true;
			}
		}
		return false;
	}

	@Test
	public void produceLinkWithCostPulseAndUnlink() {
		main.soundsys = new SoundSystem(); // the pulse plays a sound
		assertFalse("home has nothing to pay with yet", link(hn, red));
		hn.update(12500000000L); // 12.5 s: six of each colour, one (empty) pulse
		assertEquals(6, count(RED));
		// Home and red are 100 apart, which costs 6; red and purple, 80 apart, cost 4.
		assertEquals(6, main.computeCost(hn.getLoc(), red.getLoc()));
		assertTrue(link(hn, red));
		assertEquals(0, count(RED));
		assertEquals(4, main.computeCost(red.getLoc(), purple.getLoc()));
		assertTrue("a node linked to home links on", link(red, purple));
		// Purple paid 4 of home's six purple units, leaving 2.
		assertEquals(2, count(PURPLE));
		assertTrue(hn.linked(purple));

		red.update(3500000000L); // each node makes one unit
		purple.update(5500000000L);
		hn.update(1); // pulse: home takes red's unit, red takes purple's
		assertEquals(1, count(RED));
		// Purple's unit only reached red on this pulse, so home's purple count stays at 2.
		assertEquals(2, count(PURPLE));
		hn.update(1); // next pulse brings purple's unit home
		assertEquals(3, count(PURPLE));

		assertFalse("only a direct link can be cut", hn.directlyLinked(purple));
		// Cutting red from home also drops purple, which hung from red.
		assertTrue(hn.unlink(red));
		assertFalse(hn.linked(red));
		assertFalse(hn.linked(purple));
		assertFalse("the subtree falls apart", red.linked(purple));
		red.update(3000000000L);
		hn.update(1);
		assertEquals(1, count(RED));
	}

	@Test
	public void homeDoesNotLinkToANodeThatReachesIt() {
		// Red already reaches home, so home linking to red would close a loop, and the link must
		// be refused.
		red.link(hn);
		hn.link(red);
		assertFalse(hn.directlyLinked(red));
		assertFalse(hn.linked(purple));
	}
}
