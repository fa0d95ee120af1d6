/*
 * TEASER_ITEM is type 0, NEWS_ITEM 1 and TRAFFIC_HEAD_ITEM 2, so the two-type news adapter can use
 * only the first two.
 */
package unnamed;

/**
 * View types of the news rows (an adapter of 2 types) and of the traffic list headers (an adapter
 * of 3 types; the page title row and the section headers). The ordinal is the type, so rows that
 * share an adapter need different ordinals below its type count.
 */
public enum ListItemType {
    TEASER_ITEM,
    NEWS_ITEM,
    TRAFFIC_HEAD_ITEM,
}
