package unnamed;

/**
 * A fragment that handles the back key itself while it is the current tab's fragment.
 */
public interface BackPressHandler {

    /**
     * @return true if the back press was consumed
     */
    boolean handleBackPress();
}
