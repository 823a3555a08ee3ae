package com.welbenor.font;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Generation A's FontStuff, drawing strings with a FontData. */
public class FontStuffGenATest {

	@Test
	public void anEmptyStringGivesAnImage() {
		// Even an empty string must give an image and not null.
		assertNotNull(new FontStuff(new FontData()).drawString(""));
	}
}
