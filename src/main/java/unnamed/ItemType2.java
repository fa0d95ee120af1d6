/*
 * HEADER_ITEM is type 0 through FORECAST_ITEM 3, so inserting or reordering constants shifts every
 * later type.
 */
package unnamed;

/**
 * View types of the weather list rows (an adapter of 4 types). The ordinal is the type, so rows
 * that share an adapter need different ordinals below its type count.
 */
public enum ItemType2 {
    HEADER_ITEM,
    DATA_ITEM,
    WEATHER_HEADER_ITEM,
    FORECAST_ITEM,
}
