/*
 * A second set of row view types, whose ordinals 0 and 1 are used as adapter view types.
 */
package unnamed;

/**
 * View types of the speed camera header (an adapter of 3 types) and of the promo rows (an adapter
 * of 2 types). The ordinal is the type, so rows that share an adapter need different ordinals
 * below its type count.
 */
public enum ViewType2 {
    STREAKER_HEAD_ITEM,
    PROMO_ITEM,
}
