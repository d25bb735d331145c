/*
 * Keeps the runtime state of up to three predefined alarm list displays: the default online list,
 * the history online list and the history offline list. It also drives their per-cycle repaint
 * checks. For each list, an update method recognises the list's source container by a name prefix,
 * takes the rest of that name as a suffix, and builds the list's parameter containers from fixed
 * prefixes plus that suffix. On each repaint check, doRepaintChecks copies those container values
 * into the list's AlarmListBase and calls the subclass hooks to act on actions, sync and decide on
 * clearing. It then serves the offline list's sort and save requests. Alarm texts and help texts
 * are looked up by keys built from the ASV start name, and autoWrapText breaks a text once so that
 * it fits a column whose width comes from the list's column positions.
 */
import java.awt.FileDialog;
import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class AlarmingMacroExtImplDefault implements
        AlarmingMacroExt {

    /////// fields ///////////////////////////////////////////////////////////////////


    ////////////////////////////////
    // parameters / info objects for alarmlist on-line

    public boolean isDefOnActive = false;
    /**
     * These flags and isDefOnActive above start false, and this class only ever sets them to true,
     * in the update method whose prefix matches the repaint source. Most methods below test them
     * in the order default online, history online, history offline. Where several are true, each
     * later list overwrites prefixes, suffixes and texts, so the history offline list decides
     * whenever all three are active.
     */
    public boolean isHisOnActive = false;
    public boolean isHisOffActive = false;

    /**
     * Per-list parameter holders that readNUpdateAlarmListRuntimeParams fills from the containers.
     * This class never assigns them, so each must be set before its update method or the runtime
     * reader runs for an active list. Otherwise the first dereference throws, and the exception is
     * only logged by the surrounding catch.
     */
    public AlarmListBase defOnParams = null;

    public AlarmListBase hisOnParams = null;

    public AlarmListBase hisOffParams = null;

    /**
     * Key of the last ASV file that was read through: the file name followed by the container
     * suffix of the last active list. loadASVFileIfNeededForActualLanguage compares its own key
     * with this one, ignoring case, and reloads only on a difference. The field is written only
     * after a complete parse, so a load that fails is attempted again on the next call.
     */
    public String loadedAsvFileName = "";

    /**
     * Used by autoWrapText to measure pixel widths of texts. While it is null, autoWrapText
     * returns every text unchanged.
     */
    public FontMetrics fontMetrics = null;

    /**
     * Number of lines a text may be painted on. autoWrapText returns texts unchanged for a value
     * of 1 or less, so the initial -1 turns wrapping off until a setter raises it.
     */
    public int fwPaintOnXLines = -1;

    /**
     * Pixel width that the percentage column positions in autoWrapText are scaled against.
     * Wrapping only happens while this is above zero.
     */
    public int intWidth = -1;

    /**
     * Shared by the three update methods. Each overwrites it with the part of its own source name
     * after its list prefix, so it holds the suffix of whichever update ran last. The ASV loading
     * methods compute a local suffix instead of reading this field.
     */
    public String containerSuffix = "";

    // defaultonline alarm list
    // runtime parameter infos
    // defonline predefined container runtime data
    private String defOnNrInfoName = "";
    /**
     * Names of the default online list's containers. updateDefOnContainerNames builds each one as
     * an App prefix followed by the source suffix, and they are used only to name the
     * ContainerInfo objects below.
     */
    private String defOnSourceName = "";
    private String defOnNrTextName = "";
    private String defOnPageCountTextName = "";
    private String defOnPageNrInfoName = "";
    private String defOnActionInfoName = "";
    private String defOnAlarmsTextInfoName = "";
    private String defOnAlarmsTextName = "";
    private String defOnCtr8Name = "";
    private String defOnColumnPositionsName = "";
    private String defOnCtr10Name = "";
    private String defOnCtr11Name = "";
    private String defOnAlarmsTxtFromCsvName = "";
    private String defOnAlarmListSizeCsvName = "";
    private String defOnNoStateColorName = "";
    private String defOnOnNackedColorName = "";
    private String defOnOnAckedColorName = "";
    private String defOnOffNackedColorName = "";
    private String defOnOffAckedColorName = "";
    private String defOnSortModeName = "";
    private String defOnFilterModeName = "";
    private String defOnVersionName = "";
    private String defOnCtr22Name = "";
    private String defOnCtr23Name = "";
    private String defOnAdvDisplayName = "";
    private String defOnFilterDisplayName = "";
    private String defOnHelpTxtVisName = "";
    private String defOnHelpTextName = "";
    private String defOnTxtLongName = "";
    private String defOnAsvStartNameName = "";
    private String defOnColorModeName = "";

    private String defOnPrioCmpName = "";
    private String defOnGroupCmpName = "";

    /**
     * Parameter containers of the default online list. updateDefOnContainerNames replaces the
     * initial instances with new predefined containers carrying the derived names. defOnSource
     * instead becomes the repaint source object itself, and defOnCtr33 is left untouched. Code
     * that kept a reference to an earlier instance goes on reading that old object after an
     * update.
     */
    public ContainerInfo defOnNrInfo = new ContainerInfo();
    public ContainerInfo defOnSource = new ContainerInfo();
    public ContainerInfo defOnNrText = new ContainerInfo();
    public ContainerInfo defOnPageCountText = new ContainerInfo();
    public ContainerInfo defOnPageNrInfo = new ContainerInfo();
    public ContainerInfo defOnActionInfo = new ContainerInfo();
    public ContainerInfo defOnAlarmsTextInfo = new ContainerInfo();
    public ContainerInfo defOnAlarmsText = new ContainerInfo();
    public ContainerInfo defOnCtr8 = new ContainerInfo();
    public ContainerInfo defOnColumnPositions = new ContainerInfo();
    public ContainerInfo defOnCtr10 = new ContainerInfo();
    public ContainerInfo defOnCtr11 = new ContainerInfo();
    public ContainerInfo defOnAlarmsTxtFromCsv = new ContainerInfo();
    public ContainerInfo defOnAlarmListSizeCsv = new ContainerInfo();
    public ContainerInfo defOnNoStateColor = new ContainerInfo();
    public ContainerInfo defOnOnNackedColor = new ContainerInfo();
    public ContainerInfo defOnOnAckedColor = new ContainerInfo();
    public ContainerInfo defOnOffNackedColor = new ContainerInfo();
    public ContainerInfo defOnOffAckedColor = new ContainerInfo();
    public ContainerInfo defOnSortMode = new ContainerInfo();
    public ContainerInfo defOnFilterMode = new ContainerInfo();
    public ContainerInfo defOnVersion = new ContainerInfo();
    public ContainerInfo defOnCtr22 = new ContainerInfo();
    public ContainerInfo defOnCtr23 = new ContainerInfo();
    public ContainerInfo defOnAdvDisplay = new ContainerInfo();
    public ContainerInfo defOnFilterDisplay = new ContainerInfo();
    public ContainerInfo defOnHelpTxtVis = new ContainerInfo();
    public ContainerInfo defOnHelpText = new ContainerInfo();
    public ContainerInfo defOnTxtLong = new ContainerInfo();
    public ContainerInfo defOnAsvStartName = new ContainerInfo();
    public ContainerInfo defOnColorMode = new ContainerInfo();
    public ContainerInfo defOnPrioCmp = new ContainerInfo();
    public ContainerInfo defOnGroupCmp = new ContainerInfo();
    public ContainerInfo defOnCtr33 = new ContainerInfo();

    // historyonline alarm list
    // runtime parameter infos
    // historyonline predefined container runtime data
    private String hisOnNrInfoName = "";
    /**
     * Names for the history online list, built the same way in updateHisOnContainerNames. Compared
     * with the default list, they add the filter ack and filter tid containers.
     */
    private String hisOnSourceName = "";
    private String hisOnNrTextName = "";
    private String hisOnPageCountTextName = "";
    private String hisOnPageNrInfoName = "";
    private String hisOnActionInfoName = "";
    private String hisOnAlarmsTextInfoName = "";
    private String hisOnAlarmsTextName = "";
    private String hisOnCtr8Name = "";
    private String hisOnColumnPositionsName = "";
    private String hisOnCtr10Name = "";
    private String hisOnCtr11Name = "";
    private String hisOnFilterAckInfoName = "";
    private String hisOnFilterTidInfoName = "";
    private String hisOnAlarmsTxtFromCsvName = "";
    private String hisOnAlarmListSizeCsvName = "";
    private String hisOnNoStateColorName = "";
    private String hisOnOnNackedColorName = "";
    private String hisOnOnAckedColorName = "";
    private String hisOnOffNackedColorName = "";
    private String hisOnOffAckedColorName = "";
    private String hisOnSortModeName = "";
    private String hisOnFilterModeName = "";
    private String hisOnCtr23Name = "";
    private String hisOnCtr24Name = "";
    private String hisOnVersionName = "";
    private String hisOnCtr26Name = "";
    private String hisOnCtr27Name = "";
    private String hisOnAdvDisplayName = "";
    private String hisOnFilterDisplayName = "";
    private String hisOnHelpTxtVisName = "";
    private String hisOnHelpTextName = "";
    private String hisOnTxtLongName = "";
    private String hisOnAsvStartNameName = "";
    private String hisOnColorModeName = "";

    private String hisOnPrioCmpName = "";
    private String hisOnGroupCmpName = "";

    /**
     * History online containers, replaced by updateHisOnContainerNames in the same way as the
     * default list's. hisOnSource becomes the repaint source object itself.
     */
    public ContainerInfo hisOnNrInfo = new ContainerInfo();
    public ContainerInfo hisOnSource = new ContainerInfo();
    public ContainerInfo hisOnNrText = new ContainerInfo();
    public ContainerInfo hisOnPageCountText = new ContainerInfo();
    public ContainerInfo hisOnPageNrInfo = new ContainerInfo();
    public ContainerInfo hisOnActionInfo = new ContainerInfo();
    public ContainerInfo hisOnAlarmsTextInfo = new ContainerInfo();
    public ContainerInfo hisOnAlarmsText = new ContainerInfo();
    public ContainerInfo hisOnCtr8 = new ContainerInfo();
    public ContainerInfo hisOnColumnPositions = new ContainerInfo();
    public ContainerInfo hisOnCtr10 = new ContainerInfo();
    public ContainerInfo hisOnCtr11 = new ContainerInfo();
    public ContainerInfo hisOnFilterAckInfo = new ContainerInfo();
    public ContainerInfo hisOnFilterTidInfo = new ContainerInfo();
    public ContainerInfo hisOnAlarmsTxtFromCsv = new ContainerInfo();
    public ContainerInfo hisOnAlarmListSizeCsv = new ContainerInfo();
    public ContainerInfo hisOnNoStateColor = new ContainerInfo();
    public ContainerInfo hisOnOnNackedColor = new ContainerInfo();
    public ContainerInfo hisOnOnAckedColor = new ContainerInfo();
    public ContainerInfo hisOnOffNackedColor = new ContainerInfo();
    public ContainerInfo hisOnOffAckedColor = new ContainerInfo();
    public ContainerInfo hisOnSortMode = new ContainerInfo();
    public ContainerInfo hisOnFilterMode = new ContainerInfo();
    public ContainerInfo hisOnCtr23 = new ContainerInfo();
    public ContainerInfo hisOnCtr24 = new ContainerInfo();
    public ContainerInfo hisOnVersion = new ContainerInfo();
    public ContainerInfo hisOnCtr26 = new ContainerInfo();
    public ContainerInfo hisOnCtr27 = new ContainerInfo();
    public ContainerInfo hisOnAdvDisplay = new ContainerInfo();
    public ContainerInfo hisOnFilterDisplay = new ContainerInfo();
    public ContainerInfo hisOnHelpTxtVis = new ContainerInfo();
    public ContainerInfo hisOnHelpText = new ContainerInfo();
    public ContainerInfo hisOnTxtLong = new ContainerInfo();
    public ContainerInfo hisOnAsvStartName = new ContainerInfo();
    public ContainerInfo hisOnColorMode = new ContainerInfo();
    public ContainerInfo hisOnPrioCmp = new ContainerInfo();
    public ContainerInfo hisOnGroupCmp = new ContainerInfo();

    // historyoffline alarm list
    // runtime parameter infos
    // historyoffline predefined container runtime data
    private String hisOffNrInfoName = "";
    /**
     * Names for the history offline list, built in updateHisOffContainerNames. Besides the common
     * parameters, this list has save action, repaint flag, sort action and sort selection
     * containers, which drive the request handling in doRepaintChecks. It has no help text
     * container.
     */
    private String hisOffSourceName = "";
    private String hisOffPageCountTextName = "";
    private String hisOffAlarmsTextInfoName = "";
    private String hisOffColumnPositionsName = "";
    private String hisOffAlarmsTextName = "";
    private String hisOffSaveActionName = "";
    private String hisOffRepaintFlagName = "";
    private String hisOffCtr8Name = "";
    private String hisOffSortActionName = "";
    private String hisOffSortSelectionName = "";
    private String hisOffCtr11Name = "";
    private String hisOffAlarmsTxtFromCsvName = "";
    private String hisOffAlarmListSizeCsvName = "";
    private String hisOffNoStateColorName = "";
    private String hisOffOnNackedColorName = "";
    private String hisOffOnAckedColorName = "";
    private String hisOffOffNackedColorName = "";
    private String hisOffOffAckedColorName = "";


    private String hisOffSortModeName = "";
    private String hisOffFilterModeName = "";
    private String hisOffVersionName = "";

    private String hisOffCtr22Name = "";
    private String hisOffCtr23Name = "";
    private String hisOffAdvDisplayName = "";
    private String hisOffFilterDisplayName = "";
    private String hisOffHelpTxtVisName = "";

    private String hisOffCtr27Name = "";
    private String hisOffTxtLongName = "";
    private String hisOffAsvStartNameName = "";
    private String hisOffColorModeName = "";

    private String hisOffPrioCmpName = "";
    private String hisOffGroupCmpName = "";

    private String hisOffCtr33Name = "";
    private String hisOffCtr34Name = "";
    public String hisOffListEntryName = "";
    public String hisOffListEntryValue = "";

    /**
     * Replaced by updateHisOffContainerNames, except hisOffPageCountText, which is renamed in place.
     */
    public ContainerInfo hisOffNrInfo = new ContainerInfo();
    public ContainerInfo hisOffSource = new ContainerInfo();
    public ContainerInfo hisOffPageCountText = new ContainerInfo();
    public ContainerInfo hisOffAlarmsTextInfo = new ContainerInfo();
    public ContainerInfo hisOffColumnPositions = new ContainerInfo();
    public ContainerInfo hisOffAlarmsText = new ContainerInfo();
    /**
     * doRepaintChecks reads and writes hisOffSaveAction, hisOffRepaintFlag, hisOffSortAction and
     * hisOffSortSelection on every check while the offline list is active. A request set on an
     * instance that an update has since replaced is not seen, because the values of the old
     * objects are not carried over.
     */
    public ContainerInfo hisOffSaveAction = new ContainerInfo();
    public ContainerInfo hisOffRepaintFlag = new ContainerInfo();
    public ContainerInfo hisOffCtr8 = new ContainerInfo();
    public ContainerInfo hisOffSortAction = new ContainerInfo();
    public ContainerInfo hisOffSortSelection = new ContainerInfo();
    public ContainerInfo hisOffCtr11 = new ContainerInfo();
    public ContainerInfo hisOffAlarmsTxtFromCsv = new ContainerInfo();
    public ContainerInfo hisOffAlarmListSizeCsv = new ContainerInfo();
    public ContainerInfo hisOffNoStateColor = new ContainerInfo();
    public ContainerInfo hisOffOnNackedColor = new ContainerInfo();
    public ContainerInfo hisOffOnAckedColor = new ContainerInfo();
    public ContainerInfo hisOffOffNackedColor = new ContainerInfo();
    public ContainerInfo hisOffOffAckedColor = new ContainerInfo();
    public ContainerInfo hisOffSortMode = new ContainerInfo();
    public ContainerInfo hisOffFilterMode = new ContainerInfo();
    public ContainerInfo hisOffVersion = new ContainerInfo();
    public ContainerInfo hisOffCtr22 = new ContainerInfo();
    public ContainerInfo hisOffCtr23 = new ContainerInfo();
    public ContainerInfo hisOffAdvDisplay = new ContainerInfo();
    public ContainerInfo hisOffFilterDisplay = new ContainerInfo();
    public ContainerInfo hisOffHelpTxtVis = new ContainerInfo();
    public ContainerInfo hisOffCtr27 = new ContainerInfo();
    public ContainerInfo hisOffTxtLong = new ContainerInfo();
    public ContainerInfo hisOffAsvStartName = new ContainerInfo();
    public ContainerInfo hisOffColorMode = new ContainerInfo();

    public ContainerInfo hisOffPrioCmp = new ContainerInfo();
    public ContainerInfo hisOffGroupCmp = new ContainerInfo();

    public ContainerInfo hisOffCtr33 = new ContainerInfo();
    public ContainerInfo hisOffCtr34 = new ContainerInfo();
    /**
     * Recreated by updateHisOffContainerNames with a plain type and without a derived name, unlike
     * the other containers of this list.
     */
    public ContainerInfo hisOffCtr35 = new ContainerInfo();

    /**
     * Container whose name decides which list this instance serves. It is set through
     * setRepaintInfoSource, and each update method does nothing while it is null, unnamed or named
     * with another list's prefix.
     */
    public ContainerInfo repaintInfoSource = null;

    /**
     * doRepaintChecks clears the colour vector only while this is above zero, so the initial -1
     * prevents clearing until a line count is set.
     */
    public int nbrOfDisplayableLines = -1;
    public FileDialog fileDialog;


    /////// abstract methods ////////////////////////////////////////////////////////

    public abstract void sortHisOffDisplay(String sortType);

    /**
     * Subclass hook that doRepaintChecks calls after the runtime parameters have been read and
     * prepareContainers has run. It receives the same colour vector, visible vector and refresh
     * flag that doRepaintChecks was given.
     */
    public abstract void checkForAlarmListDelAckActions(Vector colorV,
            Vector visibleV,
            boolean isFWRefresh);

    /**
     * Called by doRepaintChecks before each sort check, while the offline repaint flag reads 0 and
     * before the sort action value is examined.
     */
    public abstract void prepareSortState();

    Date creationDate = new Date();

    /**
     * Sort mode last applied to the history offline list, starting at NO_SORT. A sort runs only
     * when the selection container holds a different mode.
     */
    protected String sortModeString = AlarmingMacroExt.NO_SORT;
    /**
     * Sort handshake state. -1 is idle. A request seen while idle moves the state to 1, and within
     * the same check the state moves on to 0. A check that finds 0 with a request still pending
     * runs the sort and returns the state to -1.
     */
    protected int sortState = -1;

    /**
     * Default of no pending changes. doRepaintChecks treats a true result like a list change when
     * it decides whether to clear the colour vector, so subclasses can override this to force that
     * decision.
     */
    public boolean hasPendingChanges() {
        return false;
    }

    /**
     * Called by doRepaintChecks for a pending save request. A false return or an exception is only
     * logged, and the request is consumed in either case.
     */
    public abstract boolean saveHisOffAlarmsToFile();

    /////// constructor /////////////////////////////////////////////////////////////
    public AlarmingMacroExtImplDefault() {

      try {

        sortState = -1;

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault" +
                " constructor " +
                e.toString());
      }
    }


    /////// methods //////////////////////////////////////////////////////////////////

    public void setNbrOfDisplayableLines(int theNbrOfDisplayableLines) {
      try {
        nbrOfDisplayableLines = theNbrOfDisplayableLines;

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault" +
                ".setMyNbrOfDisplayableLines()" +
                e.toString());
      }
    }

    public void setFontMetrics(FontMetrics theFontMetrics) {
      try {
        fontMetrics = theFontMetrics;

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault" +
                ".setMyFontMetrics()" +
                e.toString());
      }
    }

    /**
     * A value of 1 or less makes autoWrapText return every text unchanged.
     */
    public void setFwPaintOnXLines(int theFWPaintOnXLines) {
      try {
        fwPaintOnXLines = theFWPaintOnXLines;

      } catch (Exception e) {
        System.out.println("! Exception in EventMacroExtImplDefault" +
                ".setMyFWPaintOnXLines()" +
                e.toString());
      }
    }

    /**
     * Sets the pixel width that autoWrapText uses to turn percentage column positions into pixels.
     */
    public void setWidth(int theIntWidth) {
      try {
        intWidth = theIntWidth;

      } catch (Exception e) {
        System.out.println("! Exception in EventMacroExtImplDefault" +
                ".setMyIntWith()" +
                e.toString());
      }
    }


    /**
     * Must run before the update methods, which read the source set here to decide which list is
     * active and to derive the container suffix.
     */
    public void setRepaintInfoSource(ContainerInfo theInfoSource) {
      try {
        repaintInfoSource = theInfoSource;

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault" +
                ".setMyAlamingMacroRepaintInfoSource()" +
                e.toString());
      }
    }

    /**
     * Copies current container values into the AlarmListBase of each active list, only in runtime
     * mode. Each value is read inside its own try, so a missing or malformed container is logged
     * and that one field keeps its previous value, while the other fields are still read. A
     * changed filterMode or sortMode raises the list's changed flag, which doRepaintChecks
     * collects. Changes of colour mode, comparison modes and text length instead set cacheKey to
     * -1. Fields from advDisplay onward are read only when the list's version is 3 or higher.
     */
    public void readNUpdateAlarmListRuntimeParams() {

      String tmpStr = "";

      try {

        // read info objects and update obj members only if runtime mode
        if (App.runtimeMode) {
          // Everything below dereferences defOnParams directly, so an active default list needs a
          // non-null holder.
          if (isDefOnActive) {
            // changed is reset at the start of every call, so it reports only differences from the
            // previous call. If defOnParams is null, this line throws, and the outer catch skips
            // the rest of the method, including both history lists.
            defOnParams.changed = false;
            try {
              if (defOnFilterMode != null) {
                tmpStr = defOnFilterMode.getValue();
                // Only a textual difference raises changed. The value is stored whether or not it
                // differed.
                if (tmpStr.compareTo(defOnParams.filterMode) != 0) {
                  defOnParams.changed = true;
                }
                defOnParams.filterMode = tmpStr;
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFONFilterModeInfo value " +
                      e.toString());
            }
            try {
              if (defOnSortMode != null) {
                tmpStr = defOnSortMode.getValue();
                if (tmpStr.compareTo(defOnParams.sortMode) != 0) {
                  defOnParams.changed = true;
                }
                defOnParams.sortMode = tmpStr;

              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFONSortModeInfo value " +
                      e.toString());
            }
            try {
              if (defOnAlarmsTxtFromCsv != null) {
                // Only the exact value 1 enables texts from CSV. Anything else disables it,
                // including 1 with surrounding spaces, because no trim is applied.
                defOnParams.alarmsTxtFromCsv =
                        defOnAlarmsTxtFromCsv.getValue().equals("1");
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFONAlarmsTxtFromCSVInfo value " +
                      e.toString());
            }
            try {
              if (defOnAlarmListSizeCsv != null) {
                // The value is trimmed but not checked for emptiness, so an empty value throws
                // NumberFormatException. The exception is logged and listSizeCsv keeps its
                // previous number.
                defOnParams.listSizeCsv =
                        Integer.parseInt(defOnAlarmListSizeCsv.getValue().trim());
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFON alarmListSizeCSV value " +
                      e.toString());
            }
            // color infos
            try {
              // The five colour strings are copied as they are, with no validation and no change
              // tracking. A colour change therefore neither raises changed nor resets cacheKey
              // here.
              if (defOnNoStateColor != null) {
                defOnParams.noStateColor = defOnNoStateColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFON alarmStateNoStateColorStr value " +
                      e.toString());
            }
            try {
              if (defOnOnNackedColor != null) {
                defOnParams.onNackedColor = defOnOnNackedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFON alarmStateOnNackedColorStr value " +
                      e.toString());
            }
            try {
              if (defOnOnAckedColor != null) {
                defOnParams.onAckedColor = defOnOnAckedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFON alarmStateOnAckedColorStr value " +
                      e.toString());
            }
            try {
              if (defOnOffNackedColor != null) {
                defOnParams.offNackedColor = defOnOffNackedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFON alarmStateOffNackedColorStr value " +
                      e.toString());
            }
            try {
              if (defOnOffAckedColor != null) {
                defOnParams.offAckedColor = defOnOffAckedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFON alarmStateOffAckedColorStr value " +
                      e.toString());
            }

            try {
              if (defOnVersion != null) {
                // An empty version sets version to 0, which switches off the version 3 block
                // below. Non-numeric text is logged and leaves the previous version in place.
                // Version is read before that block, so the block sees the value read in this same
                // call.
                tmpStr = defOnVersion.getValue();
                if (tmpStr.trim().length() > 0) {
                  defOnParams.version =
                          Integer.parseInt(tmpStr.trim());
                } else {
                  defOnParams.version = 0;
                }
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFONVersionInfo value " +
                      e.toString());
            }

            try {
              if (defOnColorMode != null) {
                tmpStr = defOnColorMode.getValue();
                // Any value other than the two alternatives, including an empty one, is normalised
                // to the default colour mode before the comparison. For example, an unknown value
                // compared with a stored default leaves cacheKey alone.
                if (tmpStr.
                        compareTo(AlarmingMacroExt.COLOR_MODE_ALT_1) != 0 &&
                        tmpStr.
                        compareTo(AlarmingMacroExt.COLOR_MODE_ALT_2) != 0) {
                  tmpStr = AlarmingMacroExt.COLOR_MODE_DEFAULT;
                }
                // Resetting cacheKey to -1 is how a colour mode change is signalled; changed is
                // not touched.
                if (tmpStr.compareTo(defOnParams.colorMode) != 0) {
                  defOnParams.cacheKey = -1;
                }
                defOnParams.colorMode = tmpStr;
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFONColorModeInfo value " +
                      e.toString());
            }


            try {
              if (defOnPrioCmp != null) {
                // The check for resetting cacheKey uses the raw value, but the stored prioCmp is
                // normalised. As a result, a non-empty value that is neither alternative and is
                // not spelled like the default constant resets cacheKey on every call. An empty
                // value may reset cacheKey but leaves prioCmp unchanged.
                tmpStr = defOnPrioCmp.getValue();
                if (tmpStr.compareTo(defOnParams.prioCmp) != 0) {
                  defOnParams.cacheKey = -1;
                }
                if (tmpStr.trim().length() > 0) {
                  if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_1) == 0) {
                    defOnParams.prioCmp = AlarmingMacroExt.COMPARE_MODE_ALT_1;
                  } else if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_2) ==
                             0) {
                    defOnParams.prioCmp = AlarmingMacroExt.COMPARE_MODE_ALT_2;
                  } else {
                    defOnParams.prioCmp = AlarmingMacroExt.COMPARE_MODE_DEFAULT;
                  }
                }
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFONPrioCmpInfo value " +
                      e.toString());
            }

            try {
              if (defOnGroupCmp != null) {
                // groupCmp follows exactly the prioCmp rules: the comparison uses the raw value,
                // the stored value is normalised, and an empty value keeps the old mode.
                tmpStr = defOnGroupCmp.getValue();
                if (tmpStr.compareTo(defOnParams.groupCmp) != 0) {
                  defOnParams.cacheKey = -1;
                }
                if (tmpStr.trim().length() > 0) {
                  if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_1) == 0) {
                    defOnParams.groupCmp = AlarmingMacroExt.COMPARE_MODE_ALT_1;
                  } else if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_2) ==
                             0) {
                    defOnParams.groupCmp = AlarmingMacroExt.COMPARE_MODE_ALT_2;
                  } else {
                    defOnParams.groupCmp = AlarmingMacroExt.COMPARE_MODE_DEFAULT;
                  }
                }
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "DEFONGroupCmpInfo value " +
                      e.toString());
            }


            // These fields are read only for version 3 or higher. With a lower version, they keep
            // whatever values they last held, including values read before the version dropped.
            if (defOnParams.version >= 3) {
              try {
                if (defOnAdvDisplay != null) {
                  tmpStr = defOnAdvDisplay.getValue();
                  // Unlike listSizeCsv, these integer fields map an empty value to 0, so only
                  // non-numeric text causes a logged exception.
                  if (tmpStr.trim().length() > 0) {
                    defOnParams.advDisplay =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    defOnParams.advDisplay = 0;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "DEFONAdvDisplayInfo value " +
                        e.toString());
              }
              try {
                if (defOnFilterDisplay != null) {
                  tmpStr = defOnFilterDisplay.getValue();
                  if (tmpStr.trim().length() > 0) {
                    defOnParams.filterDisplay =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    defOnParams.filterDisplay = 0;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "DEFONFilterDisplayInfo value " +
                        e.toString());
              }
              try {
                if (defOnHelpTxtVis != null) {
                  tmpStr = defOnHelpTxtVis.getValue();
                  if (tmpStr.trim().length() > 0) {
                    defOnParams.helpTxtVis =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    defOnParams.helpTxtVis = 0;

                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "DEFONHelpTxtVisInfo value " +
                        e.toString());
              }

              try {
                if (defOnTxtLong != null) {
                  tmpStr = defOnTxtLong.getValue();
                  if (tmpStr.trim().length() > 0) {
                    defOnParams.txtLong =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    defOnParams.txtLong = 0;
                  }
                  // lastTxtLong remembers the value that last reset the cache, so cacheKey is
                  // reset once per change rather than on every call. Example: when txtLong goes
                  // from 0 to 1, cacheKey is reset and 1 is stored; the next call that reads 1
                  // changes nothing.
                  if (defOnParams.lastTxtLong !=
                      defOnParams.txtLong) {
                    defOnParams.cacheKey = -1;
                    defOnParams.lastTxtLong = defOnParams.txtLong;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "DEFONTxtLongInfo value " +
                        e.toString());
              }

              try {
                // The trimmed start name is the first part of every ASV key. While no active list
                // has a start name, the text and help lookups return the alarm's own text and an
                // empty help text.
                if (defOnAsvStartName != null) {
                  tmpStr = defOnAsvStartName.getValue();
                  if (tmpStr.trim().length() > 0) {
                    defOnParams.asvStartName = tmpStr.trim();
                  } else {
                    defOnParams.asvStartName = "";
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "DEFONAsvStartNameInfo value " +
                        e.toString());
              }
            } // if (defOnParams.version >= 3)
          }

          // The history online list is read like the default list. Differences: the mode
          // comparisons use equals, and version is read before the CSV and colour fields rather
          // than after them.
          if (isHisOnActive) {
            hisOnParams.changed = false;
            // historyonline infos
            try {
              if (hisOnFilterMode != null) {
                tmpStr = hisOnFilterMode.getValue();
                // equals also copes with a null stored filter mode, which then counts as a change.
                if (!tmpStr.equals(hisOnParams.filterMode)) {
                  hisOnParams.changed = true;
                }
                hisOnParams.filterMode = tmpStr;
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISONFilterModeInfo value " +
                      e.toString());
            }
            try {
              if (hisOnSortMode != null) {
                tmpStr = hisOnSortMode.getValue();
                if (!tmpStr.equals(hisOnParams.sortMode)) {
                  hisOnParams.changed = true;
                }
                hisOnParams.sortMode = tmpStr;

              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISONSortModeInfo value " +
                      e.toString());
            }
            // Reading version this early still puts it before the version 3 gate further down, so
            // the gate sees this call's value.
            try {
              if (hisOnVersion != null) {
                tmpStr = hisOnVersion.getValue();
                if (tmpStr.trim().length() > 0) {
                  hisOnParams.version =
                          Integer.parseInt(tmpStr.trim());
                } else {
                  hisOnParams.version = 0;
                }
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISONVersionInfo value " +
                      e.toString());
            }
            try {
              // As for the default list, only the exact text 1 turns CSV texts on.
              if (hisOnAlarmsTxtFromCsv != null) {
                hisOnParams.alarmsTxtFromCsv =
                        hisOnAlarmsTxtFromCsv.getValue().equals("1");
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISON AlarmsTxtFromCSVInfo value " +
                      e.toString());
            }
            try {
              // An empty size throws, is logged, and keeps the previous size.
              if (hisOnAlarmListSizeCsv != null) {
                hisOnParams.listSizeCsv =
                        Integer.parseInt(hisOnAlarmListSizeCsv.getValue().trim());
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISON alarmListSizeCSV value " +
                      e.toString());
            }
            // color infos
            try {
              if (hisOnNoStateColor != null) {
                hisOnParams.noStateColor = hisOnNoStateColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISON alarmStateNoStateColorStr value " +
                      e.toString());
            }
            try {
              if (hisOnOnNackedColor != null) {
                hisOnParams.onNackedColor = hisOnOnNackedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISON alarmStateOnNackedColorStr value " +
                      e.toString());
            }
            try {
              if (hisOnOnAckedColor != null) {
                hisOnParams.onAckedColor = hisOnOnAckedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISON alarmStateOnAckedColorStr value " +
                      e.toString());
            }
            try {
              if (hisOnOffNackedColor != null) {
                hisOnParams.offNackedColor = hisOnOffNackedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISON alarmStateOffNackedColorStr value " +
                      e.toString());
            }
            try {
              if (hisOnOffAckedColor != null) {
                hisOnParams.offAckedColor = hisOnOffAckedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISON alarmStateOffAckedColorStr value " +
                      e.toString());
            }

            // Colour mode normalisation and cache reset follow the same rules as for the default
            // list.
            try {
              if (hisOnColorMode != null) {
                tmpStr = hisOnColorMode.getValue();
                if (tmpStr.
                        compareTo(AlarmingMacroExt.COLOR_MODE_ALT_1) != 0 &&
                        tmpStr.
                        compareTo(AlarmingMacroExt.COLOR_MODE_ALT_2) != 0) {
                  tmpStr = AlarmingMacroExt.COLOR_MODE_DEFAULT;
                }
                if (tmpStr.compareTo(hisOnParams.colorMode) !=
                    0) {
                  hisOnParams.cacheKey = -1;
                }
                hisOnParams.colorMode = tmpStr;
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISONColorModeInfo value " +
                      e.toString());
            }

            // The raw value is compared against the normalised stored value, as for the default
            // list.
            try {
              if (hisOnPrioCmp != null) {
                tmpStr = hisOnPrioCmp.getValue();
                if (tmpStr.compareTo(hisOnParams.prioCmp) != 0) {
                  hisOnParams.cacheKey = -1;
                }
                if (tmpStr.trim().length() > 0) {
                  if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_1) == 0) {
                    hisOnParams.prioCmp = AlarmingMacroExt.COMPARE_MODE_ALT_1;
                  } else if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_2) ==
                             0) {
                    hisOnParams.prioCmp = AlarmingMacroExt.COMPARE_MODE_ALT_2;
                  } else {
                    hisOnParams.prioCmp = AlarmingMacroExt.COMPARE_MODE_DEFAULT;
                  }
                }
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISONPrioCmpInfo value " +
                      e.toString());
            }


            // Same normalisation and cache rule as prioCmp.
            try {
              if (hisOnGroupCmp != null) {
                tmpStr = hisOnGroupCmp.getValue();
                if (tmpStr.compareTo(hisOnParams.groupCmp) != 0) {
                  hisOnParams.cacheKey = -1;
                }
                if (tmpStr.trim().length() > 0) {
                  if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_1) == 0) {
                    hisOnParams.groupCmp = AlarmingMacroExt.COMPARE_MODE_ALT_1;
                  } else if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_2) ==
                             0) {
                    hisOnParams.groupCmp = AlarmingMacroExt.COMPARE_MODE_ALT_2;
                  } else {
                    hisOnParams.groupCmp = AlarmingMacroExt.COMPARE_MODE_DEFAULT;
                  }
                }
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISONGroupCmpInfo value " +
                      e.toString());
            }


            // History online fields that are read only for version 3 or higher.
            if (hisOnParams.version >= 3) {
              try {
                if (hisOnAdvDisplay != null) {
                  tmpStr = hisOnAdvDisplay.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOnParams.advDisplay =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    hisOnParams.advDisplay = 0;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISONAdvDisplayInfo value " +
                        e.toString());
              }
              try {
                if (hisOnFilterDisplay != null) {
                  tmpStr = hisOnFilterDisplay.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOnParams.filterDisplay =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    hisOnParams.filterDisplay = 0;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISONFilterDisplayInfo value " +
                        e.toString());
              }
              try {
                if (hisOnHelpTxtVis != null) {
                  tmpStr = hisOnHelpTxtVis.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOnParams.helpTxtVis =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    hisOnParams.helpTxtVis = 0;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISONHelpTxtVisInfo value " +
                        e.toString());
              }

              try {
                if (hisOnTxtLong != null) {
                  tmpStr = hisOnTxtLong.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOnParams.txtLong =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    hisOnParams.txtLong = 0;
                  }
                  // As for the default list, lastTxtLong limits the cache reset to one per txtLong
                  // change.
                  if (hisOnParams.lastTxtLong !=
                      hisOnParams.txtLong) {
                    hisOnParams.cacheKey = -1;
                    hisOnParams.lastTxtLong = hisOnParams.txtLong;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISONTxtLongInfo value " +
                        e.toString());
              }

              try {
                if (hisOnAsvStartName != null) {
                  tmpStr = hisOnAsvStartName.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOnParams.asvStartName = tmpStr.trim();
                  } else {
                    hisOnParams.asvStartName = "";
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISONAsvStartNameInfo value " +
                        e.toString());
              }
            } // if (hisOnParams.version >= 3)
          } // if (isHisOnActive)

          // The history offline list is read like the history online list, starting with its own
          // changed reset, which throws into the outer catch if hisOffParams is null.
          if (isHisOffActive) {
            hisOffParams.changed = false;
            // historyoffline infos
            try {
              if (hisOffFilterMode != null) {
                tmpStr = hisOffFilterMode.getValue();
                if (!tmpStr.equals(hisOffParams.filterMode)) {
                  hisOffParams.changed = true;
                }
                hisOffParams.filterMode = tmpStr;
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFFFilterModeInfo value " +
                      e.toString());
            }
            try {
              if (hisOffSortMode != null) {
                tmpStr = hisOffSortMode.getValue();
                if (!tmpStr.equals(hisOffParams.sortMode)) {
                  hisOffParams.changed = true;
                }
                hisOffParams.sortMode = tmpStr;

              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFFSortModeInfo value " +
                      e.toString());
            }
            // The offline version gates the block at the end of this list's section in the same
            // way.
            try {
              if (hisOffVersion != null) {
                tmpStr = hisOffVersion.getValue();
                if (tmpStr.trim().length() > 0) {
                  hisOffParams.version =
                          Integer.parseInt(tmpStr.trim());
                } else {
                  hisOffParams.version = 0;
                }
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFFVersionInfo value " +
                      e.toString());
            }
            // Only the exact text 1 enables CSV texts for the offline list.
            try {
              if (hisOffAlarmsTxtFromCsv != null) {
                hisOffParams.alarmsTxtFromCsv =
                        hisOffAlarmsTxtFromCsv.getValue().equals("1");
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFF AlarmsTxtFromCSVInfo value " +
                      e.toString());
            }
            try {
              if (hisOffAlarmListSizeCsv != null) {
                hisOffParams.listSizeCsv =
                        Integer.parseInt(hisOffAlarmListSizeCsv.getValue().trim());
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFF alarmListSizeCSV value " +
                      e.toString());
            }
            // color infos
            try {
              if (hisOffNoStateColor != null) {
                hisOffParams.noStateColor = hisOffNoStateColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFF alarmStateNoStateColorStr value " +
                      e.toString());
            }
            try {
              if (hisOffOnNackedColor != null) {
                hisOffParams.onNackedColor = hisOffOnNackedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFF alarmStateOnNackedColorStr value " +
                      e.toString());
            }
            try {
              if (hisOffOnAckedColor != null) {
                hisOffParams.onAckedColor = hisOffOnAckedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFF alarmStateOnAckedColorStr value " +
                      e.toString());
            }
            try {
              if (hisOffOffNackedColor != null) {
                hisOffParams.offNackedColor = hisOffOffNackedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFF alarmStateOffNackedColorStr value " +
                      e.toString());
            }
            try {
              if (hisOffOffAckedColor != null) {
                hisOffParams.offAckedColor = hisOffOffAckedColor.getValue();
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFF alarmStateOffAckedColorStr value " +
                      e.toString());
            }

            // Same colour mode normalisation; a change resets the offline cacheKey.
            try {
              if (hisOffColorMode != null) {
                tmpStr = hisOffColorMode.getValue();
                if (tmpStr.
                        compareTo(AlarmingMacroExt.COLOR_MODE_ALT_1) != 0 &&
                        tmpStr.
                        compareTo(AlarmingMacroExt.COLOR_MODE_ALT_2) != 0) {
                  tmpStr = AlarmingMacroExt.COLOR_MODE_DEFAULT;
                }
                if (tmpStr.compareTo(hisOffParams.colorMode) !=
                    0) {
                  hisOffParams.cacheKey = -1;
                }
                hisOffParams.colorMode = tmpStr;
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFFColorModeInfo value " +
                      e.toString());
            }


            // The comparison modes use the same raw-versus-normalised rule as the online lists.
            try {
              if (hisOffPrioCmp != null) {
                tmpStr = hisOffPrioCmp.getValue();
                if (tmpStr.compareTo(hisOffParams.prioCmp) != 0) {
                  hisOffParams.cacheKey = -1;
                }
                if (tmpStr.trim().length() > 0) {
                  if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_1) == 0) {
                    hisOffParams.prioCmp = AlarmingMacroExt.COMPARE_MODE_ALT_1;
                  } else if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_2) ==
                             0) {
                    hisOffParams.prioCmp = AlarmingMacroExt.COMPARE_MODE_ALT_2;
                  } else {
                    hisOffParams.prioCmp = AlarmingMacroExt.COMPARE_MODE_DEFAULT;
                  }
                }
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFFPrioCmpInfo value " +
                      e.toString());
            }

            try {
              if (hisOffGroupCmp != null) {
                tmpStr = hisOffGroupCmp.getValue();
                if (tmpStr.compareTo(hisOffParams.groupCmp) != 0) {
                  hisOffParams.cacheKey = -1;
                }
                if (tmpStr.trim().length() > 0) {
                  if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_1) == 0) {
                    hisOffParams.groupCmp = AlarmingMacroExt.COMPARE_MODE_ALT_1;
                  } else if (tmpStr.compareTo(AlarmingMacroExt.COMPARE_MODE_ALT_2) ==
                             0) {
                    hisOffParams.groupCmp = AlarmingMacroExt.COMPARE_MODE_ALT_2;
                  } else {
                    hisOffParams.groupCmp = AlarmingMacroExt.COMPARE_MODE_DEFAULT;
                  }
                }
              }
            } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtImplDefault." +
                      "readNUpdateAlarmListRuntimeParams() while getting " +
                      "HISOFFGroupCmpInfo value " +
                      e.toString());
            }


            // Same version 3 gate as for the online lists.
            if (hisOffParams.version >= 3) {
              try {
                if (hisOffAdvDisplay != null) {
                  tmpStr = hisOffAdvDisplay.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOffParams.advDisplay =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    hisOffParams.advDisplay = 0;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISOFFAdvDisplayInfo value " +
                        e.toString());
              }
              try {
                if (hisOffFilterDisplay != null) {
                  tmpStr = hisOffFilterDisplay.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOffParams.filterDisplay =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    hisOffParams.filterDisplay = 0;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISOFFFilterDisplayInfo value " +
                        e.toString());
              }
              try {
                if (hisOffHelpTxtVis != null) {
                  tmpStr = hisOffHelpTxtVis.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOffParams.helpTxtVis =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    hisOffParams.helpTxtVis = 0;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISOFFHelpTxtVisInfo value " +
                        e.toString());
              }

              // Unlike the online lists, txtLong is stored here without lastTxtLong tracking, so a
              // change of the offline text length does not reset cacheKey in this method.
              try {
                if (hisOffTxtLong != null) {
                  tmpStr = hisOffTxtLong.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOffParams.txtLong =
                            Integer.
                            parseInt(tmpStr.
                                     trim());
                  } else {
                    hisOffParams.txtLong = 0;
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISOFFTxtLongInfo value " +
                        e.toString());
              }

              try {
                if (hisOffAsvStartName != null) {
                  tmpStr = hisOffAsvStartName.getValue();
                  if (tmpStr.trim().length() > 0) {
                    hisOffParams.asvStartName = tmpStr.trim();
                  } else {
                    hisOffParams.asvStartName = "";
                  }
                }
              } catch (Exception e) {
                System.out.println("! exception in AlarmingMacroExtImplDefault." +
                        "readNUpdateAlarmListRuntimeParams() while getting " +
                        "HISOFFAsvStartNameInfo value " +
                        e.toString());
              }
            } // if (hisOffParams.version >= 3)
          } // if (isHisOffActive)
        } // if (App.runtimeMode)
      } catch (Exception e) {
        // Reached only for failures outside the per-field tries, such as a null params holder for
        // an active list. Everything after the failing point is skipped for this call.
        String errStr = "! exception in AlarmingMacroExtImplDefault." +
                "readNUpdateAlarmListRuntimeParams() " +
                e.toString();
        System.out.println(errStr);
      }
    }

    /**
     * Runs once per repaint cycle and returns whether painting should go ahead. In runtime mode it
     * refreshes parameters, lets the subclass handle delete and acknowledge actions and sync,
     * decides whether to empty colorV, and updates the help text. Then, independently of runtime
     * mode, it serves the history offline sort and save requests. It returns false when repainting
     * is blocked or the offline repaint flag is not 0. Exceptions are logged, and the value
     * reached so far is returned.
     */
    public boolean doRepaintChecks(Vector colorV, Vector visibleV, boolean isFWRefresh) {

      String tmpStr = "";
      boolean ret = true;
      boolean paramsChanged = false;

      try {

        // With an applet present, a blocked main GUI ends the check before anything is read, and
        // the repaint is suppressed.
        if ((App.applet != null)) {
          if (App.mainGui.repaintBlocked) {
            return false;
          }
        }
        // With no list bound, none of the work below happens and the method returns true.
        if (isDefOnActive || isHisOnActive || isHisOffActive) {
          if (App.runtimeMode ) {

            // read all params
            readNUpdateAlarmListRuntimeParams();
            // Parameters are read before prepareContainers and the delete and acknowledge hook, so
            // both work with this cycle's values.
            prepareContainers();

            checkForAlarmListDelAckActions(colorV, visibleV,
                                           isFWRefresh);


            // The changed flags are collected only after syncRuntimeParams, so they combine the
            // reader's results with whatever the sync leaves in them.
            syncRuntimeParams();
            // With several lists active, a change in any of them counts.
            if (isDefOnActive) {
              // The flags are combined with |=, so once one list reports a change, a later list
              // without changes cannot clear it.
              paramsChanged |= defOnParams.changed;
            }
            if (isHisOnActive) {
              paramsChanged |= hisOnParams.changed;
            }
            if (isHisOffActive) {
              paramsChanged |= hisOffParams.changed;
            }
            // colorV is emptied only when an online list is active, something changed and the line
            // count is positive, and then only if either the subclass asks for a refresh for that
            // many lines or a parameter changed. Example: a changed filter mode on the default
            // list with 20 displayable lines clears colorV even when shouldRefreshForLines(20) is
            // false. A change on the offline list alone never clears it.
            if ((isListChanged() || paramsChanged || hasPendingChanges()) &&
                (isDefOnActive || isHisOnActive) &&
                nbrOfDisplayableLines > 0 && (shouldRefreshForLines(nbrOfDisplayableLines) ||
                                              paramsChanged)) {
              // Clearing happens before the help text update, which then sees an empty selection.
              colorV.removeAllElements();
            }

            // Runs after any clearing. With colorV emptied, the help text is written as empty
            // wherever help text is visible.
            updateAlarmListSelectAlrHelpText(colorV, visibleV);

          }

          // This block sits outside the runtime mode test, so the offline requests are served in
          // any mode once the list is bound. In runtime mode, syncRuntimeParams therefore runs
          // twice per check.
          if (isHisOffActive) {
            if (hisOffRepaintFlag != null) {

              // The sync runs again right before the repaint flag is read, so the flag value
              // reflects the latest synced state.
              syncRuntimeParams();

              tmpStr = hisOffRepaintFlag.getValue();
              // Sort and save requests are served only while the repaint flag is exactly 0. Any
              // other value makes this check return false.
              if (tmpStr.equals("0")) {

                // Runs on every check with the flag at 0, whether or not a sort is pending.
                prepareSortState();

                // The sort request is recognised only by this exact action text. Any other value,
                // including the busy marker set below, is ignored.
                if (hisOffSortAction.getValue().equals("SORTHISSOFFALARMS")) {
                  // the sort is run on the second check after the request
                  if (sortState == -1) {
                    sortState = 1;
                  }
                  // On the serving check, the action container is first set to a busy marker. The
                  // finally block then sets it back to 0, so the request is consumed even if the
                  // sort throws.
                  if (sortState == 0) {
                    hisOffSortAction.setValue("SORTINGHISSOFFALARMS");

                    sortState = -1;

                    try {
                      //find out what sort mode to use
                      String mode = "";
                      // The selection container names the sort mode that is passed to
                      // sortHisOffDisplay unchanged.
                      mode = hisOffSortSelection.getValue();
                      // Choosing the mode that is already applied does nothing. NO_SORT is
                      // remembered without sorting, so choosing a real mode afterwards sorts
                      // again.
                      if (!sortModeString.equals(mode)) {
                        sortModeString = mode;
                        if (!mode.equals(AlarmingMacroExt.NO_SORT)) {
                          sortHisOffDisplay(mode);

                        }
                      }

                    } catch (Exception e) {
                      System.out.println("! Exception in " +
                              " AlarmingMacroExtImplDefault" +
                              ".doRepaintChecksAlarmingMacroExt()" +
                              " sort HISOFF alarms failed " +
                              e.getMessage());
                    } finally {

                      hisOffSortAction.setValue("0");
                    }

                  }
                  // Runs after the 0 test above. A request found in the idle state therefore goes
                  // from -1 to 1 to 0 within one check and is served on the following check.
                  if (sortState == 1) {

                    sortState = 0;

                  }
                }

                // The save request is recognised by exact text. The finally block consumes it
                // whether saving succeeds, returns false or throws, and the check then returns
                // true at once.
                if (hisOffSaveAction.getValue().equals("SAVEDATASTOFILE")) {

                  try {

                    if (!saveHisOffAlarmsToFile()) {

                      System.out.println("! Exception in " +
                              "AlarmingMacroExtImplDefault" +
                              ".doRepaintChecksAlarmingMacroExt()" +
                              " save HISOFF alarms failed ");

                    }
                  } catch (Exception e1) {

                    System.out.println("! Exception in " +
                            "AlarmingMacroExtImplDefault" +
                            ".doRepaintChecksAlarmingMacroExt()" +
                            " save HISOFF alarms failed " +
                            e1.getMessage());

                  } finally {

                    hisOffSaveAction.setValue("0");
                  }
                  return ret;
                }
              } else {
                // A non-zero repaint flag suppresses the repaint for this check without touching
                // the pending requests.
                ret = false;
              }
            }
          }
        }

      } catch (Exception e) {
        // Any exception here leaves ret at the value it had reached, which is true unless the
        // offline flag had already been found non-zero.
        System.out.println("! Exception in AlarmingMacroExtImplDefault" +
                ".doRepaintChecksAlarmingMacroExt() " + e.toString());
      }
      return ret;
    }

    /**
     * Part of the colour vector decision in doRepaintChecks: a true result counts as a change.
     */
    public abstract boolean isListChanged();

    /**
     * Asked with the displayable line count. It matters only when a change was seen and no
     * parameter changed.
     */
    public abstract boolean shouldRefreshForLines(int numOfDisplayedLines);

    public abstract void refreshDisplay();

    /**
     * Called after the delete and acknowledge hook, and called again before the offline requests
     * are served.
     */
    public abstract void syncRuntimeParams();

    /**
     * Called right after the runtime parameters are read and before the delete and acknowledge
     * hook.
     */
    public abstract void prepareContainers();

    /**
     * Binds this instance to a default online list when the repaint source name starts with
     * App.defOnSourcePrefix; other sources leave everything untouched. It marks the list active,
     * adopts the source as defOnSource, and records its name in defOnParams. It then recreates
     * each other container as a predefined container named by its App prefix plus the suffix.
     * Example: a source named by the prefix followed by 2 gives suffix 2, and each name becomes
     * its own prefix followed by 2.
     */
    public void updateDefOnContainerNames() {
      try {
        if (repaintInfoSource != null) {
          if (repaintInfoSource.name.length() > 0) {
            if (repaintInfoSource.name.startsWith(App.defOnSourcePrefix)) {
              // The flag and source are set before defOnParams is touched. If defOnParams is null,
              // the list stays marked active with its containers not renamed, and the exception is
              // only logged.
              isDefOnActive = true;
              defOnSource = repaintInfoSource;
              defOnSourceName = repaintInfoSource.name;
              // The ASV and wrap checks use this recorded name to test whether a list is bound.
              defOnParams.containerName = defOnSourceName;
            } else {
              return; // not one of the predefined alarm list containers
            }
          } else {
            return;
          }
        } else {
          return;
        }

        // The suffix is everything after the prefix. It is empty when the source name equals the
        // prefix.
        containerSuffix = defOnSourceName.substring(App.defOnSourcePrefix.length());

        // defonline predefined container datas
        // setting names
        defOnNrInfoName = App.defOnNrInfoPrefix + containerSuffix;
        defOnNrTextName = App.defOnNrTextPrefix + containerSuffix;
        defOnPageCountTextName = App.defOnPageCountTextPrefix + containerSuffix;
        defOnPageNrInfoName = App.defOnPageNrInfoPrefix + containerSuffix;
        defOnActionInfoName = App.defOnActionInfoPrefix + containerSuffix;
        defOnAlarmsTextInfoName = App.defOnAlarmsTextInfoPrefix + containerSuffix;
        defOnAlarmsTextName = App.defOnAlarmsTextPrefix + containerSuffix;
        defOnCtr8Name = App.defOnCtr8Prefix + containerSuffix;
        defOnColumnPositionsName = App.defOnColumnPositionsPrefix + containerSuffix;
        defOnCtr10Name = App.defOnCtr10Prefix + containerSuffix;
        defOnCtr11Name = App.defOnCtr11Prefix + containerSuffix;
        defOnAlarmsTxtFromCsvName =
                App.defOnAlarmsTxtFromCsvPrefix + containerSuffix;
        defOnAlarmListSizeCsvName =
                App.defOnAlarmListSizeCsvPrefix + containerSuffix;
        defOnNoStateColorName =
                App.defOnNoStateColorPrefix + containerSuffix;
        defOnOnNackedColorName =
                App.defOnOnNackedColorPrefix + containerSuffix;
        defOnOnAckedColorName =
                App.defOnOnAckedColorPrefix + containerSuffix;
        defOnOffNackedColorName =
                App.defOnOffNackedColorPrefix + containerSuffix;
        defOnOffAckedColorName =
                App.defOnOffAckedColorPrefix + containerSuffix;

        defOnSortModeName = App.defOnSortModePrefix + containerSuffix;
        defOnFilterModeName = App.defOnFilterModePrefix + containerSuffix;

        defOnVersionName = App.defOnVersionPrefix + containerSuffix;
        defOnCtr22Name = App.defOnCtr22Prefix + containerSuffix;
        defOnCtr23Name = App.defOnCtr23Prefix + containerSuffix;
        defOnAdvDisplayName = App.defOnAdvDisplayPrefix + containerSuffix;
        defOnFilterDisplayName = App.defOnFilterDisplayPrefix + containerSuffix;
        defOnHelpTxtVisName = App.defOnHelpTxtVisPrefix + containerSuffix;
        defOnHelpTextName = App.defOnHelpTextPrefix + containerSuffix;
        defOnTxtLongName = App.defOnTxtLongPrefix + containerSuffix;
        defOnAsvStartNameName = App.defOnAsvStartNamePrefix + containerSuffix;
        defOnColorModeName = App.defOnColorModePrefix + containerSuffix;


        defOnPrioCmpName = App.defOnPrioCmpPrefix + containerSuffix;
        defOnGroupCmpName = App.defOnGroupCmpPrefix + containerSuffix;



        // creating datas
        defOnNrInfo = new ContainerInfo();
        // Each role gets a fresh object, so values held by the earlier container of that role are
        // not carried over.
        defOnNrInfo.type = ContainerInfo.TYPE_PREDEFINED;
        defOnNrInfo.name = defOnNrInfoName;
        defOnNrText = new ContainerInfo();
        defOnNrText.type = ContainerInfo.TYPE_PREDEFINED;
        defOnNrText.name = defOnNrTextName;
        defOnPageCountText = new ContainerInfo();
        defOnPageCountText.type = ContainerInfo.TYPE_PREDEFINED;
        defOnPageCountText.name = defOnPageCountTextName;
        defOnPageNrInfo = new ContainerInfo();
        defOnPageNrInfo.type = ContainerInfo.TYPE_PREDEFINED;
        defOnPageNrInfo.name = defOnPageNrInfoName;
        defOnActionInfo = new ContainerInfo();
        defOnActionInfo.type = ContainerInfo.TYPE_PREDEFINED;
        defOnActionInfo.name = defOnActionInfoName;
        defOnAlarmsTextInfo = new ContainerInfo();
        defOnAlarmsTextInfo.type = ContainerInfo.TYPE_PREDEFINED;
        defOnAlarmsTextInfo.name = defOnAlarmsTextInfoName;
        defOnAlarmsText = new ContainerInfo();
        defOnAlarmsText.type = ContainerInfo.TYPE_PREDEFINED;
        defOnAlarmsText.name = defOnAlarmsTextName;
        defOnCtr8 = new ContainerInfo();
        defOnCtr8.type = ContainerInfo.TYPE_PREDEFINED;
        defOnCtr8.name = defOnCtr8Name;
        defOnColumnPositions = new ContainerInfo();
        defOnColumnPositions.type = ContainerInfo.TYPE_PREDEFINED;
        defOnColumnPositions.name = defOnColumnPositionsName;
        defOnCtr10 = new ContainerInfo();
        defOnCtr10.type = ContainerInfo.TYPE_PREDEFINED;
        defOnCtr10.name = defOnCtr10Name;
        defOnCtr11 = new ContainerInfo();
        defOnCtr11.type = ContainerInfo.TYPE_PREDEFINED;
        defOnCtr11.name = defOnCtr11Name;
        defOnAlarmsTxtFromCsv = new ContainerInfo();
        defOnAlarmsTxtFromCsv.type = ContainerInfo.TYPE_PREDEFINED;
        defOnAlarmsTxtFromCsv.name = defOnAlarmsTxtFromCsvName;
        defOnAlarmListSizeCsv = new ContainerInfo();
        defOnAlarmListSizeCsv.type = ContainerInfo.TYPE_PREDEFINED;
        defOnAlarmListSizeCsv.name = defOnAlarmListSizeCsvName;
        defOnNoStateColor = new ContainerInfo();
        defOnNoStateColor.type = ContainerInfo.TYPE_PREDEFINED;
        defOnNoStateColor.name = defOnNoStateColorName;
        defOnOnNackedColor = new ContainerInfo();
        defOnOnNackedColor.type = ContainerInfo.TYPE_PREDEFINED;
        defOnOnNackedColor.name = defOnOnNackedColorName;
        defOnOnAckedColor = new ContainerInfo();
        defOnOnAckedColor.type = ContainerInfo.TYPE_PREDEFINED;
        defOnOnAckedColor.name = defOnOnAckedColorName;
        defOnOffNackedColor = new ContainerInfo();
        defOnOffNackedColor.type = ContainerInfo.TYPE_PREDEFINED;
        defOnOffNackedColor.name = defOnOffNackedColorName;
        defOnOffAckedColor = new ContainerInfo();
        defOnOffAckedColor.type = ContainerInfo.TYPE_PREDEFINED;
        defOnOffAckedColor.name = defOnOffAckedColorName;
        defOnSortMode = new ContainerInfo();
        defOnSortMode.type = ContainerInfo.TYPE_PREDEFINED;
        defOnSortMode.name = defOnSortModeName;
        defOnFilterMode = new ContainerInfo();
        defOnFilterMode.type = ContainerInfo.TYPE_PREDEFINED;
        defOnFilterMode.name = defOnFilterModeName;
        defOnVersion = new ContainerInfo();
        defOnVersion.type = ContainerInfo.TYPE_PREDEFINED;
        defOnVersion.name = defOnVersionName;
        defOnCtr22 = new ContainerInfo();
        defOnCtr22.type = ContainerInfo.TYPE_PREDEFINED;
        defOnCtr22.name = defOnCtr22Name;
        defOnCtr23 = new ContainerInfo();
        defOnCtr23.type = ContainerInfo.TYPE_PREDEFINED;
        defOnCtr23.name = defOnCtr23Name;
        defOnAdvDisplay = new ContainerInfo();
        defOnAdvDisplay.type = ContainerInfo.TYPE_PREDEFINED;
        defOnAdvDisplay.name = defOnAdvDisplayName;
        defOnFilterDisplay = new ContainerInfo();
        defOnFilterDisplay.type = ContainerInfo.TYPE_PREDEFINED;
        defOnFilterDisplay.name = defOnFilterDisplayName;
        defOnHelpTxtVis = new ContainerInfo();
        defOnHelpTxtVis.type = ContainerInfo.TYPE_PREDEFINED;
        defOnHelpTxtVis.name = defOnHelpTxtVisName;
        defOnHelpText = new ContainerInfo();
        defOnHelpText.type = ContainerInfo.TYPE_PREDEFINED;
        defOnHelpText.name = defOnHelpTextName;
        defOnTxtLong = new ContainerInfo();
        defOnTxtLong.type = ContainerInfo.TYPE_PREDEFINED;
        defOnTxtLong.name = defOnTxtLongName;
        defOnAsvStartName = new ContainerInfo();
        defOnAsvStartName.type = ContainerInfo.TYPE_PREDEFINED;
        defOnAsvStartName.name = defOnAsvStartNameName;
        defOnColorMode = new ContainerInfo();
        defOnColorMode.type = ContainerInfo.TYPE_PREDEFINED;
        defOnColorMode.name = defOnColorModeName;


        defOnPrioCmp = new ContainerInfo();
        defOnPrioCmp.type = ContainerInfo.TYPE_PREDEFINED;
        defOnPrioCmp.name = defOnPrioCmpName;
        defOnGroupCmp = new ContainerInfo();
        defOnGroupCmp.type = ContainerInfo.TYPE_PREDEFINED;
        defOnGroupCmp.name = defOnGroupCmpName;


      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault" +
                ".updateMacroDEFONPredefinedcontainersNames() " + e.toString());
      }
    }

    // historyonline alarm list
    public void updateHisOnContainerNames() {
      // Binds a history online list in the same way, keyed on App.hisOnSourcePrefix. It also
      // recreates the filter ack and filter tid containers.
      try {
        if (repaintInfoSource != null) {
          if (repaintInfoSource.name.length() > 0) {
            if (repaintInfoSource.name.startsWith(App.hisOnSourcePrefix)) {
              isHisOnActive = true;
              hisOnSource = repaintInfoSource;
              hisOnSourceName = repaintInfoSource.name;
              // If hisOnParams is null, this line throws after the flag and source were already
              // set, which leaves the list active but unrenamed.
              hisOnParams.containerName = hisOnSourceName;
            } else {
              return; // not one of the predefined alarm list containers
            }
          } else {
            return;
          }
        } else {
          return;
        }

        // Overwrites the shared containerSuffix set by any earlier update of another list.
        containerSuffix = hisOnSourceName.substring(App.hisOnSourcePrefix.length());

        // setting names
        hisOnNrInfoName = App.hisOnNrInfoPrefix + containerSuffix;
        hisOnNrTextName = App.hisOnNrTextPrefix + containerSuffix;
        hisOnPageCountTextName = App.hisOnPageCountTextPrefix + containerSuffix;
        hisOnPageNrInfoName = App.hisOnPageNrInfoPrefix + containerSuffix;
        hisOnActionInfoName = App.hisOnActionInfoPrefix + containerSuffix;
        hisOnAlarmsTextInfoName = App.hisOnAlarmsTextInfoPrefix + containerSuffix;
        hisOnAlarmsTextName = App.hisOnAlarmsTextPrefix + containerSuffix;
        hisOnCtr8Name = App.hisOnCtr8Prefix + containerSuffix;
        hisOnColumnPositionsName = App.hisOnColumnPositionsPrefix + containerSuffix;
        hisOnCtr10Name = App.hisOnCtr10Prefix + containerSuffix;
        hisOnCtr11Name = App.hisOnCtr11Prefix + containerSuffix;
        hisOnFilterAckInfoName = App.hisOnFilterAckInfoPrefix + containerSuffix;
        hisOnFilterTidInfoName = App.hisOnFilterTidInfoPrefix + containerSuffix;
        hisOnAlarmsTxtFromCsvName = App.hisOnAlarmsTxtFromCsvPrefix + containerSuffix;
        hisOnAlarmListSizeCsvName =
                App.hisOnAlarmListSizeCsvPrefix + containerSuffix;
        hisOnNoStateColorName =
                App.hisOnNoStateColorPrefix + containerSuffix;
        hisOnOnNackedColorName =
                App.hisOnOnNackedColorPrefix + containerSuffix;
        hisOnOnAckedColorName =
                App.hisOnOnAckedColorPrefix + containerSuffix;
        hisOnOffNackedColorName =
                App.hisOnOffNackedColorPrefix + containerSuffix;
        hisOnOffAckedColorName =
                App.hisOnOffAckedColorPrefix + containerSuffix;

        hisOnSortModeName = App.hisOnSortModePrefix + containerSuffix;
        hisOnFilterModeName = App.hisOnFilterModePrefix + containerSuffix;

        hisOnCtr23Name = App.hisOnCtr23Prefix + containerSuffix;
        hisOnCtr24Name = App.hisOnCtr24Prefix + containerSuffix;
        hisOnVersionName = App.hisOnVersionPrefix + containerSuffix;
        hisOnCtr26Name = App.hisOnCtr26Prefix + containerSuffix;
        hisOnCtr27Name = App.hisOnCtr27Prefix + containerSuffix;
        hisOnAdvDisplayName = App.hisOnAdvDisplayPrefix + containerSuffix;
        hisOnFilterDisplayName = App.hisOnFilterDisplayPrefix + containerSuffix;
        hisOnHelpTxtVisName = App.hisOnHelpTxtVisPrefix + containerSuffix;
        hisOnHelpTextName = App.hisOnHelpTextPrefix + containerSuffix;
        hisOnTxtLongName = App.hisOnTxtLongPrefix + containerSuffix;
        hisOnAsvStartNameName = App.hisOnAsvStartNamePrefix + containerSuffix;
        hisOnColorModeName = App.hisOnColorModePrefix + containerSuffix;

        hisOnPrioCmpName = App.hisOnPrioCmpPrefix + containerSuffix;
        hisOnGroupCmpName = App.hisOnGroupCmpPrefix + containerSuffix;


        // Fresh predefined containers for each role; references taken earlier keep pointing to the
        // old objects.
        hisOnNrInfo = new ContainerInfo();
        hisOnNrInfo.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnNrInfo.name = hisOnNrInfoName;
        hisOnNrText = new ContainerInfo();
        hisOnNrText.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnNrText.name = hisOnNrTextName;
        hisOnPageCountText = new ContainerInfo();
        hisOnPageCountText.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnPageCountText.name = hisOnPageCountTextName;
        hisOnPageNrInfo = new ContainerInfo();
        hisOnPageNrInfo.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnPageNrInfo.name = hisOnPageNrInfoName;
        hisOnActionInfo = new ContainerInfo();
        hisOnActionInfo.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnActionInfo.name = hisOnActionInfoName;
        hisOnAlarmsTextInfo = new ContainerInfo();
        hisOnAlarmsTextInfo.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnAlarmsTextInfo.name = hisOnAlarmsTextInfoName;
        hisOnAlarmsText = new ContainerInfo();
        hisOnAlarmsText.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnAlarmsText.name = hisOnAlarmsTextName;
        hisOnCtr8 = new ContainerInfo();
        hisOnCtr8.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnCtr8.name = hisOnCtr8Name;
        hisOnColumnPositions = new ContainerInfo();
        hisOnColumnPositions.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnColumnPositions.name = hisOnColumnPositionsName;
        hisOnCtr10 = new ContainerInfo();
        hisOnCtr10.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnCtr10.name = hisOnCtr10Name;
        hisOnCtr11 = new ContainerInfo();
        hisOnCtr11.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnCtr11.name = hisOnCtr11Name;
        hisOnFilterAckInfo = new ContainerInfo();
        hisOnFilterAckInfo.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnFilterAckInfo.name = hisOnFilterAckInfoName;
        hisOnFilterTidInfo = new ContainerInfo();
        hisOnFilterTidInfo.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnFilterTidInfo.name = hisOnFilterTidInfoName;
        hisOnAlarmsTxtFromCsv = new ContainerInfo();
        hisOnAlarmsTxtFromCsv.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnAlarmsTxtFromCsv.name = hisOnAlarmsTxtFromCsvName;
        hisOnAlarmListSizeCsv = new ContainerInfo();
        hisOnAlarmListSizeCsv.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnAlarmListSizeCsv.name = hisOnAlarmListSizeCsvName;
        hisOnNoStateColor = new ContainerInfo();
        hisOnNoStateColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnNoStateColor.name = hisOnNoStateColorName;
        hisOnOnNackedColor = new ContainerInfo();
        hisOnOnNackedColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnOnNackedColor.name = hisOnOnNackedColorName;
        hisOnOnAckedColor = new ContainerInfo();
        hisOnOnAckedColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnOnAckedColor.name = hisOnOnAckedColorName;
        hisOnOffNackedColor = new ContainerInfo();
        hisOnOffNackedColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnOffNackedColor.name = hisOnOffNackedColorName;
        hisOnOffAckedColor = new ContainerInfo();
        hisOnOffAckedColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnOffAckedColor.name = hisOnOffAckedColorName;
        hisOnSortMode = new ContainerInfo();
        hisOnSortMode.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnSortMode.name = hisOnSortModeName;
        hisOnFilterMode = new ContainerInfo();
        hisOnFilterMode.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnFilterMode.name = hisOnFilterModeName;
        hisOnCtr23 = new ContainerInfo();
        hisOnCtr23.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnCtr23.name = hisOnCtr23Name;
        hisOnCtr24 = new ContainerInfo();
        hisOnCtr24.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnCtr24.name = hisOnCtr24Name;
        hisOnVersion = new ContainerInfo();
        hisOnVersion.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnVersion.name = hisOnVersionName;
        hisOnCtr26 = new ContainerInfo();
        hisOnCtr26.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnCtr26.name = hisOnCtr26Name;
        hisOnCtr27 = new ContainerInfo();
        hisOnCtr27.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnCtr27.name = hisOnCtr27Name;
        hisOnAdvDisplay = new ContainerInfo();
        hisOnAdvDisplay.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnAdvDisplay.name = hisOnAdvDisplayName;
        hisOnFilterDisplay = new ContainerInfo();
        hisOnFilterDisplay.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnFilterDisplay.name = hisOnFilterDisplayName;
        hisOnHelpTxtVis = new ContainerInfo();
        hisOnHelpTxtVis.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnHelpTxtVis.name = hisOnHelpTxtVisName;
        hisOnHelpText = new ContainerInfo();
        hisOnHelpText.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnHelpText.name = hisOnHelpTextName;
        hisOnTxtLong = new ContainerInfo();
        hisOnTxtLong.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnTxtLong.name = hisOnTxtLongName;
        hisOnAsvStartName = new ContainerInfo();
        hisOnAsvStartName.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnAsvStartName.name = hisOnAsvStartNameName;
        hisOnColorMode = new ContainerInfo();
        hisOnColorMode.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnColorMode.name = hisOnColorModeName;

        hisOnPrioCmp = new ContainerInfo();
        hisOnPrioCmp.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnPrioCmp.name = hisOnPrioCmpName;
        hisOnGroupCmp = new ContainerInfo();
        hisOnGroupCmp.type = ContainerInfo.TYPE_PREDEFINED;
        hisOnGroupCmp.name = hisOnGroupCmpName;

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault" +
                ".updateMacroHISONPredefinedcontainersNames() " + e.toString());
      }
    }

    // historyoffline alarm list
    public void updateHisOffContainerNames() {
      // Binds a history offline list in the same way, keyed on App.hisOffSourcePrefix. It also
      // recreates the save, repaint flag, sort action and sort selection containers that
      // doRepaintChecks serves, so a request pending on the old objects is not seen afterwards.
      try {
        if (repaintInfoSource != null) {
          if (repaintInfoSource.name.length() > 0) {
            if (repaintInfoSource.name.startsWith(App.hisOffSourcePrefix)) {
              isHisOffActive = true;
              hisOffSource = repaintInfoSource;
              hisOffSourceName = repaintInfoSource.name;
              hisOffParams.containerName = hisOffSourceName;
            } else {
              return; // not one of the predefined alarm list containers
            }
          } else {
            return;
          }
        } else {
          return;
        }

        // Overwrites the shared containerSuffix with the offline list's suffix.
        containerSuffix = hisOffSourceName.substring(App.hisOffSourcePrefix.length());

        // setting names
        hisOffNrInfoName = App.hisOffNrInfoPrefix + containerSuffix;
        hisOffPageCountTextName = App.hisOffPageCountTextPrefix + containerSuffix;
        hisOffAlarmsTextInfoName = App.hisOffAlarmsTextInfoPrefix + containerSuffix;
        hisOffColumnPositionsName = App.hisOffColumnPositionsPrefix + containerSuffix;
        hisOffAlarmsTextName = App.hisOffAlarmsTextPrefix + containerSuffix;
        hisOffSaveActionName = App.hisOffSaveActionPrefix + containerSuffix;
        hisOffRepaintFlagName = App.hisOffRepaintFlagPrefix + containerSuffix;
        hisOffCtr8Name = App.hisOffCtr8Prefix + containerSuffix;
        hisOffSortActionName = App.hisOffSortActionPrefix + containerSuffix;
        hisOffSortSelectionName = App.hisOffSortSelectionPrefix + containerSuffix;
        hisOffCtr11Name = App.hisOffCtr11Prefix + containerSuffix;
        hisOffAlarmsTxtFromCsvName =
                App.hisOffAlarmsTxtFromCsvPrefix + containerSuffix;
        hisOffAlarmListSizeCsvName =
                App.hisOffAlarmListSizeCsvPrefix + containerSuffix;
        hisOffNoStateColorName =
                App.hisOffNoStateColorPrefix + containerSuffix;
        hisOffOnNackedColorName =
                App.hisOffOnNackedColorPrefix + containerSuffix;
        hisOffOnAckedColorName =
                App.hisOffOnAckedColorPrefix + containerSuffix;
        hisOffOffNackedColorName =
                App.hisOffOffNackedColorPrefix + containerSuffix;
        hisOffOffAckedColorName =
                App.hisOffOffAckedColorPrefix + containerSuffix;

        hisOffSortModeName = App.hisOffSortModePrefix + containerSuffix;
        hisOffFilterModeName = App.hisOffFilterModePrefix + containerSuffix;
        hisOffVersionName = App.hisOffVersionPrefix + containerSuffix;
        hisOffCtr22Name = App.hisOffCtr22Prefix + containerSuffix;
        hisOffCtr23Name = App.hisOffCtr23Prefix + containerSuffix;
        hisOffAdvDisplayName = App.hisOffAdvDisplayPrefix + containerSuffix;
        hisOffFilterDisplayName = App.hisOffFilterDisplayPrefix + containerSuffix;
        hisOffHelpTxtVisName = App.hisOffHelpTxtVisPrefix + containerSuffix;
        hisOffCtr27Name = App.hisOffCtr27Prefix + containerSuffix;
        hisOffTxtLongName = App.hisOffTxtLongPrefix + containerSuffix;
        hisOffAsvStartNameName = App.hisOffAsvStartNamePrefix + containerSuffix;
        hisOffColorModeName = App.hisOffColorModePrefix + containerSuffix;

        hisOffPrioCmpName = App.hisOffPrioCmpPrefix + containerSuffix;
        hisOffGroupCmpName = App.hisOffGroupCmpPrefix + containerSuffix;
        hisOffCtr33Name = App.hisOffCtr33Prefix + containerSuffix;
        hisOffCtr34Name = App.hisOffCtr34Prefix + containerSuffix;

        // From here on, each role except the page count text gets a new object.
        hisOffNrInfo = new ContainerInfo();
        hisOffNrInfo.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffNrInfo.name = hisOffNrInfoName;
        // the existing container object is reused here
        hisOffPageCountText.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffPageCountText.name = hisOffPageCountTextName;
        hisOffAlarmsTextInfo = new ContainerInfo();
        hisOffAlarmsTextInfo.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffAlarmsTextInfo.name = hisOffAlarmsTextInfoName;
        hisOffColumnPositions = new ContainerInfo();
        hisOffColumnPositions.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffColumnPositions.name = hisOffColumnPositionsName;
        hisOffAlarmsText = new ContainerInfo();
        hisOffAlarmsText.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffAlarmsText.name = hisOffAlarmsTextName;
        hisOffSaveAction = new ContainerInfo();
        hisOffSaveAction.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffSaveAction.name = hisOffSaveActionName;
        hisOffRepaintFlag = new ContainerInfo();
        hisOffRepaintFlag.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffRepaintFlag.name = hisOffRepaintFlagName;
        hisOffCtr8 = new ContainerInfo();
        hisOffCtr8.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffCtr8.name = hisOffCtr8Name;
        hisOffSortAction = new ContainerInfo();
        hisOffSortAction.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffSortAction.name = hisOffSortActionName;
        hisOffSortSelection = new ContainerInfo();
        hisOffSortSelection.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffSortSelection.name = hisOffSortSelectionName;
        hisOffCtr11 = new ContainerInfo();
        hisOffCtr11.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffCtr11.name = hisOffCtr11Name;
        hisOffAlarmsTxtFromCsv = new ContainerInfo();
        hisOffAlarmsTxtFromCsv.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffAlarmsTxtFromCsv.name = hisOffAlarmsTxtFromCsvName;
        hisOffAlarmListSizeCsv = new ContainerInfo();
        hisOffAlarmListSizeCsv.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffAlarmListSizeCsv.name = hisOffAlarmListSizeCsvName;
        hisOffNoStateColor = new ContainerInfo();
        hisOffNoStateColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffNoStateColor.name = hisOffNoStateColorName;
        hisOffOnNackedColor = new ContainerInfo();
        hisOffOnNackedColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffOnNackedColor.name = hisOffOnNackedColorName;
        hisOffOnAckedColor = new ContainerInfo();
        hisOffOnAckedColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffOnAckedColor.name = hisOffOnAckedColorName;
        hisOffOffNackedColor = new ContainerInfo();
        hisOffOffNackedColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffOffNackedColor.name = hisOffOffNackedColorName;
        hisOffOffAckedColor = new ContainerInfo();
        hisOffOffAckedColor.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffOffAckedColor.name = hisOffOffAckedColorName;
        hisOffSortMode = new ContainerInfo();
        hisOffSortMode.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffSortMode.name = hisOffSortModeName;
        hisOffFilterMode = new ContainerInfo();
        hisOffFilterMode.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffFilterMode.name = hisOffFilterModeName;
        hisOffVersion = new ContainerInfo();
        hisOffVersion.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffVersion.name = hisOffVersionName;
        hisOffCtr22 = new ContainerInfo();
        hisOffCtr22.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffCtr22.name = hisOffCtr22Name;
        hisOffCtr23 = new ContainerInfo();
        hisOffCtr23.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffCtr23.name = hisOffCtr23Name;
        hisOffAdvDisplay = new ContainerInfo();
        hisOffAdvDisplay.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffAdvDisplay.name = hisOffAdvDisplayName;
        hisOffFilterDisplay = new ContainerInfo();
        hisOffFilterDisplay.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffFilterDisplay.name = hisOffFilterDisplayName;
        hisOffHelpTxtVis = new ContainerInfo();
        hisOffHelpTxtVis.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffHelpTxtVis.name = hisOffHelpTxtVisName;
        hisOffCtr27 = new ContainerInfo();
        hisOffCtr27.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffCtr27.name = hisOffCtr27Name;
        hisOffTxtLong = new ContainerInfo();
        hisOffTxtLong.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffTxtLong.name = hisOffTxtLongName;
        hisOffAsvStartName = new ContainerInfo();
        hisOffAsvStartName.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffAsvStartName.name = hisOffAsvStartNameName;
        hisOffColorMode = new ContainerInfo();
        hisOffColorMode.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffColorMode.name = hisOffColorModeName;

        hisOffPrioCmp = new ContainerInfo();
        hisOffPrioCmp.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffPrioCmp.name = hisOffPrioCmpName;
        hisOffGroupCmp = new ContainerInfo();
        hisOffGroupCmp.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffGroupCmp.name = hisOffGroupCmpName;
        hisOffCtr33 = new ContainerInfo();
        hisOffCtr33.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffCtr33.name = hisOffCtr33Name;
        hisOffCtr34 = new ContainerInfo();
        hisOffCtr34.type = ContainerInfo.TYPE_PREDEFINED;
        hisOffCtr34.name = hisOffCtr34Name;

        // This container gets a plain type and is given no name.
        hisOffCtr35 = new ContainerInfo();
        hisOffCtr35.type = ContainerInfo.TYPE_PLAIN;

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault" +
                ".updateMacroHISOFFPredefinedcontainersNames() " +
                e.toString());
      }

    }

    /**
     * Writes the help text for the alarm type of the first selected row to the help container of
     * the online list. It acts only in runtime mode, with both vectors present, when an online
     * list is bound and an online list has version 3 or higher with a start name. The first
     * element of colorV is an Integer index into visibleV, whose rows are Vectors of Strings.
     * Example: colorV starting with 4, with history online active, reads element 2 of visibleV row
     * 4 as the alarm type.
     */
    public void updateAlarmListSelectAlrHelpText(Vector colorV, Vector visibleV) {
      try {
        String helpTextString = "";
        int typeCol = 1;

        if (App.runtimeMode) {
          if (colorV != null && visibleV != null ) {
            // The offline list is not considered here: only the two online lists can enable this
            // update.
            if ( ( (isDefOnActive && defOnNrInfo != null &&
                    defOnParams.containerName.length() > 0) ||
                  (isHisOnActive && hisOnNrInfo != null &&
                   hisOnParams.containerName.length() > 0) ) &&
                 ( (isDefOnActive && defOnParams.version >= 3 &&
                    defOnParams.asvStartName.length() > 0) ||
                  (isHisOnActive && hisOnParams.version >= 3 &&
                   hisOnParams.asvStartName.length() > 0) )
                 ) {
              if (colorV.size() > 0) {
                // column of the alarm type in a visible row
                if (isDefOnActive) {
                  // The type column is 1 for the default list and 2 for the history online list.
                  // With both active, the history online column wins.
                  typeCol = 1;
                }
                if (isHisOnActive) {
                  typeCol = 2;
                }
                // Only the first entry of colorV is used; further selected rows are ignored.
                Integer vectorItem = (Integer) colorV.elementAt(0);
                if (vectorItem != null) {
                  int tmpI = vectorItem.intValue();
                  // An out-of-range index, a short row or an empty type leaves the help text empty
                  // instead of failing. An empty colorV also gives an empty help text.
                  if (tmpI < visibleV.size()) {
                    Vector tmp = (Vector) visibleV.elementAt(tmpI);
                    if (typeCol < tmp.size()) {
                      String alrType = (String) tmp.elementAt(typeCol);
                      if (alrType.length() > 0) {
                        helpTextString = getAlrHelpTextForAlrType(alrType);
                      }
                    }
                  }
                }
              }
              // The text is written, even when empty, only where helpTxtVis is exactly 1. An empty
              // selection therefore clears a visible help text.
              if (isDefOnActive) {
                if (defOnParams.helpTxtVis == 1 && defOnHelpText != null) {
                  defOnHelpText.setValue(helpTextString);
                }
              }
              if (isHisOnActive) {
                if (hisOnParams.helpTxtVis == 1 && hisOnHelpText != null) {
                  hisOnHelpText.setValue(helpTextString);
                }
              }
            }
          }
        }
      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault UpdateAlarmListSelectAlrHelpText " + e.toString());
      }
    }

    /**
     * Returns the alarm's own colour string in runtime mode. Outside runtime mode, or for a null
     * alarm, it returns IMasterAlarm.DEFAULT_COLOR.
     */
    public String getAlrColorStrForUserSelectedColorMode(AlarmDisplayInfo alarm) {
      String alrColorStr = IMasterAlarm.DEFAULT_COLOR;
      try {
        if (App.runtimeMode) {
          if (alarm != null) {
            alrColorStr = alarm.colorStr;
          }
        }

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault " +
                "GetAlrColorStrForUserSelectedColorModeForAlr " + e.toString());
      }
      return alrColorStr;
    }

    /**
     * Builds the help key from start name, separator, alarm type and help suffix, after making
     * sure the ASV file for the current language is loaded. It returns what
     * App.applet.getParameter gives for that key. If the lookup yields null, the key string itself
     * is returned. If the list conditions fail, or outside runtime mode, the result is empty. A
     * null alrType throws, is logged, and also gives an empty result.
     */
    public String getAlrHelpTextForAlrType(String alrType) {
      String alrTypeHelpText = "";
      String alrPrefix = "";
      try {
        if (App.runtimeMode) {
          // An empty type skips both loading and lookup, so the result is empty.
          if (alrType.length() > 0) {
            if ( ( (isDefOnActive && defOnNrInfo != null &&
                    defOnParams.containerName.length() > 0) ||
                  (isHisOnActive && hisOnNrInfo != null &&
                   hisOnParams.containerName.length() > 0) ||
                  (isHisOffActive && hisOffNrInfo != null &&
                   hisOffParams.containerName.length() > 0) ) &&
                 ( (isDefOnActive && defOnParams.version >= 3 &&
                    defOnParams.asvStartName.length() > 0) ||
                  (isHisOnActive && hisOnParams.version >= 3 &&
                   hisOnParams.asvStartName.length() > 0) ||
                  (isHisOffActive && hisOffParams.version >= 3 &&
                   hisOffParams.asvStartName.length() > 0) )
                 ) {

              // Loading comes first, so the lookup can find texts from a file that has just been
              // parsed.
              loadASVFileIfNeededForActualLanguage();
              // The prefix follows the active flags: history offline over history online over
              // default online.
              if (isDefOnActive) {
                alrPrefix = defOnParams.asvStartName;
              }
              if (isHisOnActive) {
                alrPrefix = hisOnParams.asvStartName;
              }
              if (isHisOffActive) {
                alrPrefix = hisOffParams.asvStartName;
              }
              alrTypeHelpText = alrPrefix;
              alrTypeHelpText += EventMacroExt.KEY_SEPARATOR;
              alrTypeHelpText += alrType;
              alrTypeHelpText += EventMacroExt.HELP_TEXT_SUFFIX;
              // If App.applet is null, this call throws, is logged, and the key built so far is
              // returned.
              if (App.applet.getParameter(alrTypeHelpText) != null) {
                alrTypeHelpText =
                        App.applet.getParameter(alrTypeHelpText);
              }
            }
          }
        }

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault " +
                "GetAlrHelpTextForAlrType " + e.toString());
      }
      return alrTypeHelpText;
    }

    /**
     * Returns the display text for the alarm at list position vectorItem. It starts from
     * alarm.text. When an active list has a start name and version 3 or higher, it replaces that
     * with a key of start name, separator, vectorItem and the long or short suffix, then with the
     * parameter value for that key if there is one. Once these conditions hold, a missing
     * parameter returns the key, not alarm.text. Example: start name A, vectorItem 12 and txtLong
     * 1 give A, the separator, 12 and the long suffix.
     */
    public String getAlrTextForUserSelectedTextMode(int vectorItem, AlarmDisplayInfo alarm) {
      String alrText = "";
      String alrPrefix = "";
      try {
        if (App.runtimeMode) {
          if (alarm != null) {
            // alarm.text is the result whenever the ASV conditions below fail.
            alrText = alarm.text;

            // The same two-part condition as in the help lookup: some list is bound, and some
            // active list has version 3 or higher and a start name.
            if ( ( (isDefOnActive && defOnNrInfo != null &&
                    defOnParams.containerName.length() > 0) ||
                  (isHisOnActive && hisOnNrInfo != null &&
                   hisOnParams.containerName.length() > 0) ||
                  (isHisOffActive && hisOffNrInfo != null &&
                   hisOffParams.containerName.length() > 0) ) &&
                 ( (isDefOnActive && defOnParams.version >= 3 &&
                    defOnParams.asvStartName.length() > 0) ||
                  (isHisOnActive && hisOnParams.version >= 3 &&
                   hisOnParams.asvStartName.length() > 0) ||
                  (isHisOffActive && hisOffParams.version >= 3 &&
                   hisOffParams.asvStartName.length() > 0) )
                 ) {
              loadASVFileIfNeededForActualLanguage();
              if (isDefOnActive) {
                alrPrefix = defOnParams.asvStartName;
              }
              if (isHisOnActive) {
                alrPrefix = hisOnParams.asvStartName;
              }
              if (isHisOffActive) {
                alrPrefix = hisOffParams.asvStartName;
              }

              // Each active list rebuilds the key with its own txtLong, so the last active list
              // decides between long and short text. That is the same list that supplied the
              // prefix.
              if (isDefOnActive) {
                if (defOnParams.txtLong == 1) {
                  alrText = alrPrefix;
                  alrText += EventMacroExt.KEY_SEPARATOR;
                  alrText += Integer.toString(vectorItem);
                  alrText += EventMacroExt.LONG_TEXT_SUFFIX;
                  if (App.applet.getParameter(alrText) != null) {
                    alrText = App.applet.getParameter(alrText);
                  }
                } else {
                  alrText = alrPrefix;
                  alrText += EventMacroExt.KEY_SEPARATOR;
                  alrText += Integer.toString(vectorItem);
                  alrText += EventMacroExt.SHORT_TEXT_SUFFIX;
                  if (App.applet.getParameter(alrText) != null) {
                    alrText = App.applet.getParameter(alrText);
                  }
                }
              }
              // Overwrites any text built for the default list; only a txtLong of exactly 1
              // selects the long suffix.
              if (isHisOnActive) {
                if (hisOnParams.txtLong == 1) {
                  alrText = alrPrefix;
                  alrText += EventMacroExt.KEY_SEPARATOR;
                  alrText += Integer.toString(vectorItem);
                  alrText += EventMacroExt.LONG_TEXT_SUFFIX;
                  if (App.applet.getParameter(alrText) != null) {
                    alrText = App.applet.getParameter(alrText);
                  }
                } else {
                  alrText = alrPrefix;
                  alrText += EventMacroExt.KEY_SEPARATOR;
                  alrText += Integer.toString(vectorItem);
                  alrText += EventMacroExt.SHORT_TEXT_SUFFIX;
                  if (App.applet.getParameter(alrText) != null) {
                    alrText = App.applet.getParameter(alrText);
                  }
                }
              }

              // Overwrites any text built for the online lists.
              if (isHisOffActive) {
                if (hisOffParams.txtLong == 1) {
                  alrText = alrPrefix;
                  alrText += EventMacroExt.KEY_SEPARATOR;
                  alrText += Integer.toString(vectorItem);
                  alrText += EventMacroExt.LONG_TEXT_SUFFIX;
                  if (App.applet.getParameter(alrText) != null) {
                    alrText = App.applet.getParameter(alrText);
                  }
                } else {
                  alrText = alrPrefix;
                  alrText += EventMacroExt.KEY_SEPARATOR;
                  alrText += Integer.toString(vectorItem);
                  alrText += EventMacroExt.SHORT_TEXT_SUFFIX;
                  if (App.applet.getParameter(alrText) != null) {
                    alrText = App.applet.getParameter(alrText);
                  }
                }
              }

            }
          }
        }

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault " +
                "GetAlrTextForUserSelectedTextModeForAlrType " +
                e.toString());
      }
      return alrText;
    }

    /**
     * Loads the ASV file for the current App.language when the start name, the language or the
     * bound container has changed. The file name is the start name, the separator, the language
     * and the ASV extension. The actual reading is left to loadMyASVFileNUpdateHtmlTagsList, which
     * records the key only after a complete read. This method always returns 0.
     */
    public int loadASVFileIfNeededForActualLanguage() {
      int ret = 0;
      String asvName = "";
      String tmpStr = "";
      // A local suffix shadows the containerSuffix field, so this check does not depend on which
      // update method ran last.
      String containerSuffix = "";

      try {
        if (App.runtimeMode) {
          // Needs a bound list and an active list with version 3 or higher and a start name.
          // Without these, nothing is loaded.
          if ( ( (isDefOnActive && defOnNrInfo != null &&
                  defOnParams.containerName.length() > 0) ||
                (isHisOnActive && hisOnNrInfo != null &&
                 hisOnParams.containerName.length() > 0) ||
                (isHisOffActive && hisOffNrInfo != null &&
                 hisOffParams.containerName.length() > 0) )

              &&
              ( (isDefOnActive && defOnParams.version >= 3 &&
                 defOnParams.asvStartName.length() > 0) ||
               (isHisOnActive && hisOnParams.version >= 3 &&
                hisOnParams.asvStartName.length() > 0) ||
               (isHisOffActive && hisOffParams.version >= 3 &&
                hisOffParams.asvStartName.length() > 0) )
              ) {

            String asvFileKey = "";

            // The last active list supplies both the ASV start name and the container suffix.
            if (isDefOnActive) {
              asvName = defOnParams.asvStartName;
              containerSuffix = defOnSourceName.substring(App.defOnSourcePrefix.length());
            }
            if (isHisOnActive) {
              asvName = hisOnParams.asvStartName;
              containerSuffix = hisOnSourceName.substring(App.hisOnSourcePrefix.length());
            }
            if (isHisOffActive) {
              asvName = hisOffParams.asvStartName;
              containerSuffix = hisOffSourceName.substring(App.hisOffSourcePrefix.length());
            }

            // The file name passed on leaves out the suffix. The suffix is added only to the
            // comparison key.
            tmpStr = asvName;
            tmpStr += EventMacroExt.KEY_SEPARATOR;
            tmpStr += App.language;
            tmpStr += EventMacroExt.ASV_FILE_EXTENSION;
            // The cache key is file name plus container suffix, compared ignoring case. A change of
            // language, start name or source container therefore triggers a reload, while a change
            // only in letter case does not.
            asvFileKey = tmpStr + containerSuffix;

            // only load again when the file or the list changed
            if (loadedAsvFileName.compareToIgnoreCase(asvFileKey) != 0) {
              // The loader sets loadedAsvFileName itself. A failed load leaves the key different,
              // so the load is attempted again on the next call.
              loadMyASVFileNUpdateHtmlTagsList(tmpStr);
            }
          }
        }
      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault " +
                "LoadASVFileIfNeededForActualLanguageNAlrList " +
                e.toString());
      }
      return ret;
    }

    /**
     * Reads one ASV file and passes its lines to parseASVLineStrNUpdateHtmlTagsList, which stores
     * texts in App.htmlTagsMap. The file comes from the first loaded archive that lists its
     * lower-cased name; otherwise it is fetched from App.host or relative to the applet document
     * base. A leading FF FE byte pair selects UTF16 decoding, and otherwise the platform default
     * charset is used. Only after the whole file has been read is loadedAsvFileName set. The
     * return value is 0 in every case.
     */
    public int loadMyASVFileNUpdateHtmlTagsList(String nameToLoad) {
      int ret = 0;
      URL url = null;
      BufferedReader bfr_in = null;
      String currLine = "";
      String tmpStr = "";
      StringBuffer buf = new StringBuffer();
      int foundInArchive = 0;
      byte[] firstBytes = new byte[2];
      InputStream is = null;
      String ldStr = "";
      String containerSuffix = "";
      int mode = 0;
      int chrValRead;

      try {
        // Without an applet, nothing is loaded and loadedAsvFileName stays as it was.
        if (App.applet == null) {
          return ret;
        }
        if (App.runtimeMode) {
          if (nameToLoad.length() > 0) {
            if ( ( (isDefOnActive && defOnNrInfo != null &&
                    defOnParams.containerName.length() > 0) ||
                  (isHisOnActive && hisOnNrInfo != null &&
                   hisOnParams.containerName.length() > 0) ||
                  (isHisOffActive && hisOffNrInfo != null &&
                   hisOffParams.containerName.length() > 0) )
                ) {
              // Entries are added to the shared map; nothing is removed, so keys from a previously
              // loaded file remain unless the new file overwrites them.
              Hashtable myHash = App.htmlTagsMap;
              try {
                // A missing map stops the load before any file access.
                if (myHash == null) {
                  System.out.println(
                          "ERROR in AlarmingMacroExtImplDefault LoadMyASVFileNUpdateHtmlTagsList   mapToUpdate null");
                  return ret;
                }
                if (nameToLoad.length() > 0) {
                  firstBytes[0] = 0;
                  firstBytes[1] = 0;
                  // look for the file in the loaded archives first
                  if (App.lastArchiveIndex >= 0 &&
                      App.archives != null) {
                    // Archives are searched in index order up to lastArchiveIndex inclusive. The
                    // listing is checked with the lower-cased name, while getFileData receives the
                    // name as given.
                    for (int j = 0; j <= App.lastArchiveIndex; j++) {
                      if (foundInArchive == 1) {
                        break;
                      }
                      FileArchive r = (FileArchive)
                              App.archives.get(j);

                      if (r != null) {
                        if (r.fileNames.contains(nameToLoad.toLowerCase())) {
                          // foundInArchive is set as soon as the name is listed, even if
                          // getFileData then returns null. In that case there is no URL fallback,
                          // nothing is parsed and loadedAsvFileName is not updated.
                          foundInArchive = 1;
                          // Archive data is decoded in memory from the byte array.
                          byte[] data = r.getFileData(nameToLoad);
                          if (data != null) {
                            if (data.length > 0) {
                              // Only the first two bytes are examined. A one-byte file keeps the
                              // second byte at its reset value of 0, so it is never treated as
                              // marked.
                              firstBytes[0] =
                                      data[0];
                              if (data.length > 1) {
                                firstBytes[1] =
                                        data[1];
                              }
                            }

                            // byte order mark FF FE: read as UTF-16
                            if (firstBytes[0] ==
                              -1 &&
                              firstBytes[1] ==
                              -2) {
                              // The charset name UTF16 is an alias that Java resolves to its
                              // UTF-16 decoder.
                              bfr_in = new
                                      BufferedReader(new
                                      InputStreamReader(
                                      new
                                      ByteArrayInputStream(data),
                                      "UTF16"));
                            } else {
                              bfr_in =
                                      new BufferedReader(new
                                      InputStreamReader(
                                      new
                                      ByteArrayInputStream(data)));
                            }
                          }
                        }
                      }
                    }
                  }

                  if (foundInArchive == 0) {
                    if ( (App.connectionInfo != null &&
                          App.host != null)) {
                      if (App.
                          host.length() >
                          0) {
                        // The host URL is the connection protocol followed by two slashes, the
                        // host, a slash and the file name, so the file is requested from the
                        // host's root.
                        tmpStr = "//";
                        tmpStr += App.host;
                        tmpStr += "/";
                        tmpStr += nameToLoad;
                        tmpStr = App.connectionInfo.protocol +
                                tmpStr;

                        url = new URL(tmpStr);

                      }
                    }
                    // Without a connection info or a non-empty host, the name is resolved against
                    // the applet document base.
                    if (url == null) {
                      url = new URL(App.applet.getDocumentBase(),
                                    nameToLoad);
                    }

                    if (App.debug) {
                      System.out.println(
                              "parse HTMLTagsASVFile File: " +
                              url);
                    }
                    tmpStr = "\nLoading : " + nameToLoad;
                    System.out.println(tmpStr);

                    is = url.openStream();
                    // The first two bytes are read on a separate stream, which is closed before
                    // the content is opened again. A short read leaves a missing byte at 0.
                    is.read(firstBytes);
                    is.close();

                    // The content stream is opened again, so the first bytes are read twice: once
                    // for marker detection and once as part of the content.
                    bfr_in = new BufferedReader(new InputStreamReader(url.
                            openStream()));

                    if (bfr_in != null) {
                      if (firstBytes[0] ==
                          -1 &&
                          firstBytes[1] ==
                          -2) {
                        // For marked content, the default-charset reader is dropped unread and a
                        // third stream is opened with the UTF16 decoder.
                        bfr_in.close();
                        bfr_in = new BufferedReader(new InputStreamReader(
                                url.openStream(),
                                "UTF16"));

                      } else {
                        // Unmarked content is read completely into memory with the default charset
                        // and re-encoded into a byte array with that same charset. The parse loop
                        // then reads from memory.
                        while ((chrValRead =
                                bfr_in.read()) >=
                               0) {
                          buf.append( (char) chrValRead);
                        }
                        bfr_in.close();
                        bfr_in =
                                new BufferedReader(
                                new InputStreamReader(
                                new ByteArrayInputStream(buf.
                                toString().
                                getBytes()))
                                );
                      }
                    }
                  }

                  if (bfr_in != null) {
                    // Mode is a small state machine over the lines. The text section prefix
                    // selects 2, the section end prefix resets it to 0, and a mode line sets the
                    // number after its prefix. A line is handed on only while mode is 1 or 2 and
                    // the line does not start with #!, so a section start line or mode line itself
                    // is passed too. A mode line without a number throws, ends the load, and
                    // leaves loadedAsvFileName unchanged.
                    do {
                      currLine = bfr_in.readLine();
                      if (currLine != null) {
                        if (currLine.startsWith(
                                EventMacroExt.TEXT_SECTION_PREFIX)) {
                          mode = 2; // text section
                        }
                        if (currLine.startsWith(
                                EventMacroExt.SECTION_END_PREFIX)) {
                          mode = 0;
                        }
                        if (currLine.startsWith(
                                EventMacroExt.MODE_LINE_PREFIX)) {
                          mode = Integer.parseInt(
                                  currLine.
                                  substring(
                                          EventMacroExt.MODE_LINE_PREFIX.
                                          length()));
                        }
                        // Mode values outside 1 and 2 silently skip lines until a later line
                        // changes the mode.
                        if ( (mode > 0) && (mode <= 2) &&
                            !currLine.startsWith("#!")) {
                          parseASVLineStrNUpdateHtmlTagsList(currLine, mode);
                        }
                      }
                    } while (currLine != null);
                    // The suffix is recomputed with the same list precedence as in
                    // loadASVFileIfNeededForActualLanguage, so the stored key matches the one that
                    // check builds.
                    if (isDefOnActive) {
                      containerSuffix = defOnSourceName.substring(App.defOnSourcePrefix.length());
                    }
                    if (isHisOnActive) {
                      containerSuffix = hisOnSourceName.substring(App.hisOnSourcePrefix.length());
                    }

                    if (isHisOffActive) {
                      containerSuffix = hisOffSourceName.substring(App.hisOffSourcePrefix.length());
                    }
                    // Set only after the whole file has been read without an exception, which
                    // makes a partial load count as not loaded.
                    loadedAsvFileName =
                            nameToLoad +
                            containerSuffix;

                  }
                }
              } catch (Exception e) {
                // Read or parse failures end here. Entries already stored from earlier lines stay
                // in the map.
                ldStr = "\nException during loading : " +
                        nameToLoad + " Exception : " +
                        e.toString();
                System.out.println(ldStr);
              } finally {
                // The reader is closed on every path, and a failure while closing is ignored.
                try {
                  if (bfr_in != null) {
                    bfr_in.close();
                  }
                } catch (IOException e) {
                  /* do nothing */
                }
              }
            }
          }
        }

      } catch (Exception e) {
        ldStr = "\nException during loading : " +
                nameToLoad + " Exception : " +
                e.toString();
        System.out.println(ldStr);
      }
      return ret;
    }

    public int parseASVLineStrNUpdateHtmlTagsList(String currLineStr, int mode) {
      int ret = 0;
      StringTokenizer lineTokens = null;
      String entryKey = "";
      String indexName = "";
      String tmpStr = "";

      String alrPrefix = "";
      try {
        // The same applet and runtime guards as the loader, repeated so that direct callers are
        // held to them too.
        if (App.applet == null) {
          return ret;
        }
        if (App.runtimeMode) {
          if (currLineStr.length() > 0) {
            if ( ( (isDefOnActive && defOnNrInfo != null &&
                    defOnParams.containerName.length() > 0) ||
                  (isHisOnActive && hisOnNrInfo != null &&
                   hisOnParams.containerName.length() > 0) ||
                  (isHisOffActive && hisOffNrInfo != null &&
                   hisOffParams.containerName.length() > 0) )
                ) {
              Hashtable myHash = App.htmlTagsMap;

              // The start name comes from the last active list, matching the prefix that the text
              // and help lookups use.
              if (isDefOnActive) {
                alrPrefix = defOnParams.asvStartName;
              }
              if (isHisOnActive) {
                alrPrefix = hisOnParams.asvStartName;
              }
              if (isHisOffActive) {
                alrPrefix = hisOffParams.asvStartName;
              }
              try {
                if (myHash == null) {
                  System.out.println(
                          "ERROR in AlarmingMacroExtImplDefault ParseASVLineStrNUpdateHtmlTagsList   mapToUpdate null");
                  return ret;
                }

                // StringTokenizer skips empty fields. In 7;;Level low, the long text therefore
                // lands under the short-text key and no long entry is stored. Fields after the
                // fourth are ignored.
                lineTokens = new StringTokenizer(currLineStr, ";");

                // line format: index;short text;long text;help text
                if (mode == 2) {
                  // A line with only an index stores nothing, and a line that yields no token at
                  // all leaves indexName empty.
                  if (lineTokens.hasMoreTokens() == true) {
                    indexName = lineTokens.nextToken();
                  }
                  if (lineTokens.hasMoreTokens() == true) {
                    // A later line with the same index overwrites earlier entries for that index.
                    tmpStr = lineTokens.nextToken();
                    entryKey = alrPrefix;
                    entryKey += EventMacroExt.KEY_SEPARATOR;
                    entryKey += indexName;
                    entryKey += EventMacroExt.SHORT_TEXT_SUFFIX;
                    if (entryKey.length() > 0) {
                      myHash.put(entryKey, tmpStr);
                      if (App.debug) {
                        System.out.println(entryKey + ": " + tmpStr);
                      }
                    }
                  }
                  // The third field, when present, becomes the long text used when txtLong is 1.
                  if (lineTokens.hasMoreTokens() == true) {
                    tmpStr = lineTokens.nextToken();
                    entryKey = alrPrefix;
                    entryKey += EventMacroExt.KEY_SEPARATOR;
                    entryKey += indexName;
                    entryKey += EventMacroExt.LONG_TEXT_SUFFIX;
                    if (entryKey.length() > 0) {
                      myHash.put(entryKey, tmpStr);
                      if (App.debug) {
                        System.out.println(entryKey + ": " + tmpStr);
                      }
                    }
                  }
                  // The fourth field is the help text that getAlrHelpTextForAlrType looks up by
                  // alarm type.
                  if (lineTokens.hasMoreTokens() == true) {
                    tmpStr = lineTokens.nextToken();
                    entryKey = alrPrefix;
                    entryKey += EventMacroExt.KEY_SEPARATOR;
                    entryKey += indexName;
                    entryKey += EventMacroExt.HELP_TEXT_SUFFIX;
                    if (entryKey.length() > 0) {
                      myHash.put(entryKey, tmpStr);
                      if (App.debug) {
                        System.out.println(entryKey + ": " + tmpStr);
                      }
                    }
                  }
                }
              } catch (Exception e) {
                System.out.println("!!! AlarmingMacroExtImplDefault." +
                        "ParseASVLineStrNUpdateHtmlTagsList() failed! " +
                        e.toString());
              }
            }
          }
        }
      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault " +
                "ParseASVLineStrNUpdateHtmlTagsList " +
                e.toString());
      }
      return ret;
    }

    /**
     * Inserts at most one break marker, the two characters backslash and l, into an alarm text so
     * that its first part fits a column width derived from the list's column positions. It acts
     * only with an applet, in runtime mode, with fwPaintOnXLines above 1, a bound list, font
     * metrics, a positive width and wrapMode equal to EventMacroExtImplDefault.MODE_ONE. The text
     * is broken after the last space that lets the first part fit, or otherwise cut between
     * characters. In every other case alrTxt is returned unchanged.
     */
    public String autoWrapText(String alrTxt, int wrapMode) {
      String strToPaint = alrTxt;
      int startX = -1;
      int previousVal = 0;
      int nextVal = 0;
      int x = 0;
      int maxPos = 0;
      int i = 0;
      int actVal = 0;

      try {
        if (App.applet == null) {
          return strToPaint;
        }
        // With one painted line or fewer there is no room for a second part, so the text is
        // returned as it is.
        if (fwPaintOnXLines <= 1) {
          return strToPaint;
        }
        if (App.runtimeMode) {
          // Besides a bound list, this needs font metrics and a positive width; without them
          // nothing can be measured.
          if ( ( (isDefOnActive && defOnNrInfo != null &&
                  defOnParams.containerName.length() > 0) ||
                (isHisOnActive && hisOnNrInfo != null &&
                 hisOnParams.containerName.length() > 0) ||
                (isHisOffActive && hisOffNrInfo != null &&
                 hisOffParams.containerName.length() > 0) )
                &&
                fontMetrics != null && intWidth > 0
                ) {

            // comma separated column positions in percent of the width
            String tmp = "";

            // maxPos picks which comma field starts the text column: the fifth for the default
            // list and the sixth for the history lists. As elsewhere, the last active list wins,
            // both for maxPos and for the positions string.
            if (isDefOnActive && defOnNrInfo != null &&
                defOnParams.containerName.length() > 0) {
              maxPos = 5;
              tmp = defOnColumnPositions.getValue();
              // A non-empty value that ends in neither of the two accepted endings gets the two
              // characters backslash and n appended.
              if (tmp.length() > 0) {
                if (!tmp.endsWith("\u00a2") &&
                    !tmp.endsWith("\\n")) {

                  tmp = tmp + "\\n";
                }
              }
            }
            if (isHisOnActive && hisOnNrInfo != null &&
                hisOnParams.containerName.length() > 0) {
              maxPos = 6;
              tmp = hisOnColumnPositions.getValue();
              if (tmp.length() > 0) {
                if (!tmp.endsWith("\u00a2") &&
                    !tmp.endsWith("\\n")) {
                  tmp = tmp + "\\n";
                }
              }

            }

            if (isHisOffActive && hisOffNrInfo != null &&
                hisOffParams.containerName.length() > 0) {
              maxPos = 6;
              tmp = hisOffColumnPositions.getValue();
              if (tmp.length() > 0) {
                if (!tmp.endsWith("\u00a2") &&
                    !tmp.endsWith("\\n")) {
                  tmp = tmp + "\\n";
                }
              }

            }

            // Only fields followed by a comma are parsed, so the last value before the ending is
            // never used. Non-numeric fields are skipped and leave the previous result in place.
            if (tmp.length() > 0) {
              String tmpStr = tmp;
              x = tmpStr.indexOf(",");
              // previousVal ends as the last numeric value among the first maxPos fields.
              while (x >= 0 && tmpStr.length() > 0 && i < maxPos) {
                String s =
                        tmpStr.substring(0, x);
                tmpStr = tmpStr.substring(x + 1);
                try {
                  previousVal =
                          Integer.parseInt(s);
                } catch (Exception e) {}
                x = tmpStr.indexOf(",");
                i++;
              }
              String s =
                      tmp;
              x = s.indexOf(",");
              nextVal = 100;
              i = 0;
              // nextVal becomes the smallest value above previousVal and below 100 among the first
              // 20 fields, and defaults to 100. Example: for 0,10,25,40,55,70,85 followed by the
              // ending and maxPos 5, previousVal is 55 and nextVal is 70.
              while (x >= 0 && s.length() > 0 &&
                     i < 20 && !s.startsWith("\n")) {

                tmpStr = s.substring(0, x);
                s = s.substring(x + 1);
                try {
                  actVal = Integer.parseInt(tmpStr);
                  if ( (actVal > previousVal) && (actVal < nextVal)) {
                    nextVal = actVal;
                  }
                } catch (Exception e) {}
                x = s.indexOf(",");
                i++;
              }

              // Outside MODE_ONE mode startX stays -1. The scaling below then gives 0 or a negative
              // width, and the text is returned unchanged.
              if ( (wrapMode == EventMacroExtImplDefault.MODE_ONE) &&
                  (nextVal > previousVal) && (previousVal < 100)) {
                startX = nextVal - previousVal;
              }

              // Continuing the example: 70 minus 55 is 15 percent, and with intWidth 400, startX
              // is 15 * 400 / 100 = 60 pixels. Multiplying before dividing avoids losing the
              // percentage to integer division.
              startX = startX * intWidth / 100;
              // A text that already fits is returned unchanged.
              if ( (startX > 0) && (fontMetrics.stringWidth(strToPaint) > startX)) {

                tmpStr = strToPaint;
                // Words are dropped from the end until the rest fits or no space after the first
                // character remains. Example with startX 60: if Pump pressure too high is too wide
                // and Pump pressure measures 55 pixels, the result is Pump pressure, a space, the
                // marker and too high.
                int lastSpaceIdx = tmpStr.lastIndexOf(" ");
                if (lastSpaceIdx > 0) {
                  tmpStr = tmpStr.substring(0, lastSpaceIdx);
                }
                while ( (lastSpaceIdx > 0) && (tmpStr.length() > 0) &&
                       (fontMetrics.stringWidth(tmpStr) > startX)) {
                  lastSpaceIdx = tmpStr.lastIndexOf(" ");
                  if (lastSpaceIdx > 0) {
                    tmpStr = tmpStr.substring(0, lastSpaceIdx);
                  }
                }
                // lastSpaceIdx still points at the space that ended the kept part, so the second
                // part starts just after it.
                if ( (lastSpaceIdx > 0) && (tmpStr.length() > 0) &&
                    (fontMetrics.stringWidth(tmpStr) <= startX)) {

                  x = lastSpaceIdx;

                  s = tmpStr;
                  s += " ";
                  s += "\\l";
                  s += strToPaint.substring(x + 1);
                  strToPaint = s;
                } else {
                  // When no word break fits, characters are cut two at a time from the end until
                  // the text fits, and the marker follows directly after the kept characters. If
                  // the text shrinks to a single character, the substring call throws, the catch
                  // logs it, and the text is returned unchanged.
                  s = strToPaint;
                  while ( (s.length() > 0 )&& (fontMetrics.stringWidth(s) > startX)) {
                    s = s.substring(0, s.length() - 2);
                  }
                  if ( (s.length() > 0 )&& (fontMetrics.stringWidth(s) <= startX)) {
                    strToPaint = s;
                    strToPaint += "\\l";
                    // The rest is taken from alrTxt starting at the kept length, so no character
                    // is lost between the two parts.
                    strToPaint += alrTxt.substring(s.length());
                  }
                }
              }
            }
          }
        }

      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtImplDefault " +
                "AutoWrapText " + e.toString());
      }
      // The result holds at most one marker, so a text that needs more than two lines keeps its
      // overlong second part.
      return strToPaint;
    }
}
