/**
 * Constants of the macros: keys, markers and suffixes of the language text files, and the
 * comparison modes of the event list.
 */
public interface EventMacroExt
{
    String KEY_SEPARATOR = "_";
    String SHORT_TEXT_SUFFIX = "_S";
    String LONG_TEXT_SUFFIX = "_L";
    String HELP_TEXT_SUFFIX = "_H";
    String ACTION_TEXT_SUFFIX = "_A";

    /** Alarm text file: section markers and the line that sets the mode. */
    String ASV_FILE_EXTENSION = ".asv";
    String TEXT_SECTION_PREFIX = "#!TEXTS";
    String SECTION_END_PREFIX = "#!END";
    String MODE_LINE_PREFIX = "#!MODE=";

    /** Events text file: markers, the line that sets the format and the help section. */
    String EVT_PREFIX = "_EVT_";
    String EVT_FILE_SUFFIX = ".asv";
    String EVENTS_BLOCK_MARKER = "#!EVENTS";
    String BLOCK_END_MARKER = "#!END";
    String FORMAT_LINE_PREFIX = "#!FORMAT=";
    String HELP_SECTION_TOKEN = "HELP";
    String HELP_LINE_PREFIX = "_HELP_";

    String CMP_NONE = "0";
    String CMP_UP = "1";
    String CMP_DOWN = "2";
}
