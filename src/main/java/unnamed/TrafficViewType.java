package unnamed;

/**
 * View types of the traffic and public transport headers and rows (an adapter of 3 types). The
 * ordinal is the type, so rows that share an adapter need different ordinals below its type count.
 */
public enum TrafficViewType {
    TRAFFIC_HEAD_ITEM,
    TRAFFIC_ITEM,
    PUBLIC_TRANSPORT_ITEM,
}
