/*
 * SMALL_ITEM is type 0, BIG_ITEM 1 and OVERLAY_ITEM 2, so reordering the constants changes the
 * types.
 */
package unnamed;

/**
 * View types of the DTC list rows (an adapter of 3 types). The ordinal is the type, so rows that
 * share an adapter need different ordinals below its type count.
 */
public enum ItemType {
    SMALL_ITEM,
    BIG_ITEM,
    OVERLAY_ITEM,
}
