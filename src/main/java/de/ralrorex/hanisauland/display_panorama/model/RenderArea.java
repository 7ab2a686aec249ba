package de.ralrorex.hanisauland.display_panorama.model;

/**
 * This enum is used to mark an area of screen in which a {@link SpriteAnimation}
 * or {@link Background} could be shown.
 */

public enum RenderArea {
	/**
	 * For marking the result that there is no element like {@link SpriteAnimation} matching.
	 */
	NONE,
	/**
	 * LEFT and RIGHT mark the wrapped copy of the background on that side; DEFAULT marks the
	 * unshifted copy.
	 */
	LEFT,
	RIGHT,
	DEFAULT
}
