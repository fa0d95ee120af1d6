/*
 * Two constants whose ordinals, 0 and 1, serve as list view types; a new constant must keep each
 * value below the adapter's type count.
 */
package unnamed;

/**
 * View types of the traffic and public transport rows in the traffic lists (an adapter of 3
 * types), whose headers are ListItemType.TRAFFIC_HEAD_ITEM. The ordinal is the type, so rows that
 * share an adapter need different ordinals below its type count.
 */
public enum TrafficViewType {
    TRAFFIC_ITEM,
    PUBLIC_TRANSPORT_ITEM,
}
