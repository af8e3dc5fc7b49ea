/*
 * Single-method callback through which an implementer receives one String when a click is
 * reported.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

public interface BottomSheetListenersRoot {
    public void onClicked(String string);
}
