/*
 * Lets an implementer choose the side from which an animation starts. The enum gives each
 * direction except None its own bit: 1, 2, 4 or 8.
 */
package de.ralrorex.hanisauland.display_calendar;

/**
 * Set the starting direction of an animation.
 */
public interface IAnimationDirection {

    void setAnimationDirection(AnimationDirection direction);

    enum AnimationDirection {
        None(0x0),
        Left(0x01),
        Right(0x02),
        Top(0x04),
        Bottom(0x08);

        private final int identifier;

        AnimationDirection(int identifier) {
            this.identifier = identifier;
        }
    }
}
