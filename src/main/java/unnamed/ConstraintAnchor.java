/*
 * Each anchor belongs to one widget and one side. A new anchor has no target, margins of 0 and
 * strength NONE, and connect replaces all four link values at once.
 */
package unnamed;

/**
 * One side (or the baseline) of a widget, and the anchor of another widget it is connected to.
 */
public class ConstraintAnchor {
    public enum Type {
        LEFT, TOP, RIGHT, BOTTOM, BASELINE
    }

    public enum Strength {
        NONE, STRONG, WEAK
    }

    public final ConstraintWidget owner;
    public final Type type;
    /**
     * The anchor this one is connected to, or null.
     */
    public ConstraintAnchor target;
    public int margin;
    public int goneMargin;
    public Strength strength = Strength.NONE;

    public ConstraintAnchor(ConstraintWidget owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public ConstraintAnchor getTarget() {
        return target;
    }

    public int getMargin() {
        return margin;
    }

    public int getGoneMargin() {
        return goneMargin;
    }

    public Strength getStrength() {
        return strength;
    }

    /**
     * Connects this anchor to the target (null disconnects it).
     */
    public void connect(ConstraintAnchor target, int margin, Strength strength, int goneMargin) {
        // A call with a null target still overwrites the margin, strength and gone margin with the
        // given values.
        this.target = target;
        this.margin = margin;
        this.strength = strength;
        this.goneMargin = goneMargin;
    }

    @Override
    public String toString() {
        // Prints the owner's toString followed by the side, e.g. ":LEFT".
        return owner + ":" + type;
    }
}
