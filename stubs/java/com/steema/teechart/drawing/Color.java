// Stand-in for TeeChart (com.steema.teechart), which no registry serves: a colour.
package com.steema.teechart.drawing;

import java.util.Random;

public class Color {

	private static final Random RANDOM = new Random();

	private final int argb;

	public Color(int red, int green, int blue) {
		this.argb = android.graphics.Color.rgb(red, green, blue);
	}

	/** An opaque colour with random red, green and blue. */
	public static Color random() {
		return new Color(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
	}
}
