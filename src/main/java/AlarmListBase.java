import java.util.Hashtable;
import java.util.Vector;

/**
 * State of one alarm list and the paging and status logic shared by its implementations. The
 * requests to the controller are left to the subclass.
 */
public abstract class AlarmListBase
{
    // list and configuration as the controller reports it
    public String alarmListNr = "";
    public String initialListNr = "";
    public String containerName = "";
    public String versionText = "";
    public int defSize = 0;
    public int histSize = 0;
    public int histLevel = 0;
    public int blockSize = 0;
    public int lastStateIndex = -1;
    public boolean forceRefresh = true;
    public Object alarmListData = null;

    // loaded data and change detection
    public Hashtable defTexts = new Hashtable();
    public Vector alarms = new Vector();
    public String lastDefKey = "";
    public boolean defChanged = false;
    public String lastHistKey = "";
    public boolean histChanged = false;
    public boolean filterChanged = false;
    public boolean displayUpdatePending = false;
    public int defFirstIndex = -1;
    public int defLastIndex = -1;
    public int hisFirstIndex = -1;
    public int hisLastIndex = -1;
    private int lastPageNr = -2;

    // runtime parameters read from the containers
    public boolean changed = false;
    public String filterMode = "";
    public String sortMode = "";
    public boolean alarmsTxtFromCsv = false;
    public int listSizeCsv = 0;
    public String noStateColor = "";
    public String onNackedColor = "";
    public String onAckedColor = "";
    public String offNackedColor = "";
    public String offAckedColor = "";
    public int version = 0;
    public String colorMode = AlarmingMacroExt.COLOR_MODE_DEFAULT;
    public int cacheKey = -1;
    public String prioCmp = "";
    public String groupCmp = "";
    public int advDisplay = 0;
    public int filterDisplay = 0;
    public int helpTxtVis = 0;
    public int txtLong = 0;
    public int lastTxtLong = 0;
    public String asvStartName = "";

    public abstract void sendAckDelCommand(String myCmd, String myCmdData);

    public abstract int loadAlarmListConfig();

    public abstract int loadAlarmDefText(int alarmId);

    public abstract Vector loadAlarmDefsForIndexes(int inFirst, int inLast, int pageIndex);

    public abstract Vector loadAlarmHistoryForIndexes(int inFirst, int inLast, int pageIndex);

    /** -1 for an empty reply or one that starts with "Error" in any case, else 1. */
    public int checkCgiResponse(String response)
    {
        if (response.length() == 0 || response.toLowerCase().startsWith("error"))
            return -1;
        return 1;
    }

    /** The text of a definition type, asked from the controller once unless texts come from CSV. */
    public String getDefText(int tid)
    {
        Integer key = Integer.valueOf(tid);

        if (!defTexts.containsKey(key) && !alarmsTxtFromCsv)
            loadAlarmDefText(tid);
        Object text = defTexts.get(key);
        return text == null ? "" : (String) text;
    }

    public int getDefPageCount(int nbrOfLines)
    {
        return pageCount(defSize, nbrOfLines);
    }

    public int getHisPageCount(int nbrOfLines)
    {
        return pageCount(histLevel, nbrOfLines);
    }

    private static int pageCount(int size, int nbrOfLines)
    {
        if (nbrOfLines <= 0)
            return 0;
        return (size + nbrOfLines - 1) / nbrOfLines;
    }

    public void prepareDefPage(int pageNr, int nbrOfLines)
    {
        defFirstIndex = firstIndex(pageNr, nbrOfLines);
        defLastIndex = defFirstIndex < 0 ? -1 : defFirstIndex + nbrOfLines - 1;
    }

    public void prepareHisPage(int pageNr, int nbrOfLines)
    {
        hisFirstIndex = firstIndex(pageNr, nbrOfLines);
        hisLastIndex = hisFirstIndex < 0 ? -1 : hisFirstIndex + nbrOfLines - 1;
    }

    /** The first index of a page, -1 for a negative page nr or no lines. */
    private static int firstIndex(int pageNr, int nbrOfLines)
    {
        if (pageNr < 0 || nbrOfLines <= 0)
            return -1;
        return pageNr * nbrOfLines;
    }

    public Vector getDefPageAlarms(int pageNr)
    {
        return loadAlarmDefsForIndexes(defFirstIndex, defLastIndex, pageNr);
    }

    public Vector getHisPageAlarms(int pageNr)
    {
        return loadAlarmHistoryForIndexes(hisFirstIndex, hisLastIndex, pageNr);
    }

    /** Reloads a list that has a CSV size with one offline block and asks for a redisplay. */
    public void readStatus()
    {
        if (listSizeCsv > 0)
        {
            alarms = loadAlarmHistoryForIndexes(0, listSizeCsv - 1, -1);
            displayUpdatePending = true;
        }
    }

    /**
     * True when a refresh is forced, the filter changed, the cache key was reset to -1 (a colour
     * mode, compare mode or txtLong change) or the page nr differs from the last call.
     */
    public boolean checkStatusChanged(int pageNr)
    {
        boolean result = forceRefresh || filterChanged || cacheKey == -1 || pageNr != lastPageNr;

        lastPageNr = pageNr;
        filterChanged = false;
        cacheKey = 0;
        return result;
    }
}
