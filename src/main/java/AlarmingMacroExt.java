/**
 * Constants of the alarm list macros.
 */
public interface AlarmingMacroExt
{
    /** Sort selection of the history offline list that leaves the order as it is. */
    String NO_SORT = "0";

    String COLOR_MODE_DEFAULT = "0";
    String COLOR_MODE_ALT_1 = "1";
    String COLOR_MODE_ALT_2 = "2";

    String COMPARE_MODE_DEFAULT = "0";
    String COMPARE_MODE_ALT_1 = "1";
    String COMPARE_MODE_ALT_2 = "2";
}
