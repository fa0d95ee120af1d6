/*
 * Row view types whose ordinals, 0 and 1, are used as adapter view type numbers.
 */
package unnamed;

/**
 * View types of the promo headers (an adapter of 2 types) and of the speed camera rows (an
 * adapter of 3 types). The ordinal is the type, so rows that share an adapter need different
 * ordinals below its type count.
 */
public enum ViewType {
    PROMO_HEAD_ITEM,
    STREAKER_ITEM,
}
