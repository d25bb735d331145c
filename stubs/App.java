/*
 * Runs the macros from the command line, with no real host behind them. start resets the shared
 * statics, answers requests from a Controller that reads the -data directory, and collects the
 * .zip and .jar files of -docbase as archives, sorted by name. It then binds one macro per
 * remaining argument: a name that starts with EVTSource gets an event list macro, and any other
 * name gets an alarm list macro, which is kept only if one of its three lists is active. main
 * reads standard input line by line. command changes ContainerInfo.values and the selection; on
 * pass it runs every macro's repaint checks and prints the changed containers in name order.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Stand-in for the HMI runtime (the host) that loads the macros: the statics the macros read,
 * the host's objects they call (applet parameters, CGI client, settings), and main, which binds
 * one macro per source container name and runs the host's repaint passes from commands read on
 * standard input (README: "The start").
 */
public class App
{
    // host settings
    public static boolean runtimeMode = true;
    public static boolean debug = false;
    public static boolean eventMacrosEnabled = true;
    public static String LONG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String SHORT_DATE_FORMAT = "yyyy-MM-dd";
    public static String fileDateFormat = "yyyyMMdd_HHmmss";
    public static Locale dateLocale = Locale.ENGLISH;
    public static String language = "en";
    public static String evtFileName = "events";

    // host objects
    public static Applet applet = null;
    public static CgiClient cgiClient = null;
    public static Settings settings = new Settings();
    public static Object session = null;
    public static Object alarmManager = null;
    public static Hashtable alarmListEntries = new Hashtable();
    public static Hashtable htmlTagsMap = new Hashtable();
    public static Vector archives = new Vector();
    public static int lastArchiveIndex = -1;
    public static ConnectionInfo connectionInfo = null;
    public static String host = null;
    public static Gui mainGui = new Gui();
    public static MacroGenerator macroGenerator = new MacroGenerator();
    public static Frame mainFrame = null;

    /** The bound macros and the rows the user selected. */
    public static Vector macros = new Vector();
    public static Vector selection = new Vector();

    // predefined container names, one set per list; a macro appends its source's suffix
    // defOn
    public static String defOnActionInfoPrefix = "DEFONAction";
    public static String defOnAdvDisplayPrefix = "DEFONAdvDisplay";
    public static String defOnAlarmListSizeCsvPrefix = "DEFONAlarmListSizeCsv";
    public static String defOnAlarmsTextInfoPrefix = "DEFONAlarmsHeader";
    public static String defOnAlarmsTextPrefix = "DEFONAlarmsText";
    public static String defOnAlarmsTxtFromCsvPrefix = "DEFONAlarmsTxtFromCsv";
    public static String defOnAsvStartNamePrefix = "DEFONAsvStartName";
    public static String defOnColorModePrefix = "DEFONColorMode";
    public static String defOnCtr10Prefix = "DEFONCtr10";
    public static String defOnCtr11Prefix = "DEFONCtr11";
    public static String defOnCtr22Prefix = "DEFONCtr22";
    public static String defOnCtr23Prefix = "DEFONCtr23";
    public static String defOnHelpTextPrefix = "DEFONHelpText";
    public static String defOnCtr8Prefix = "DEFONCtr8";
    public static String defOnColumnPositionsPrefix = "DEFONColumnPositions";
    public static String defOnFilterDisplayPrefix = "DEFONFilterDisplay";
    public static String defOnFilterModePrefix = "DEFONFilterMode";
    public static String defOnGroupCmpPrefix = "DEFONGroupCmp";
    public static String defOnHelpTxtVisPrefix = "DEFONHelpTxtVis";
    public static String defOnNoStateColorPrefix = "DEFONNoStateColor";
    public static String defOnNrInfoPrefix = "DEFONAlarmsListNr";
    public static String defOnNrTextPrefix = "DEFONAlarmsCount";
    public static String defOnOffAckedColorPrefix = "DEFONOffAckedColor";
    public static String defOnOffNackedColorPrefix = "DEFONOffNackedColor";
    public static String defOnOnAckedColorPrefix = "DEFONOnAckedColor";
    public static String defOnOnNackedColorPrefix = "DEFONOnNackedColor";
    public static String defOnPageCountTextPrefix = "DEFONPageCount";
    public static String defOnPageNrInfoPrefix = "DEFONPageNr";
    public static String defOnPrioCmpPrefix = "DEFONPrioCmp";
    public static String defOnSortModePrefix = "DEFONSortMode";
    public static String defOnSourcePrefix = "DEFONSource";
    public static String defOnTxtLongPrefix = "DEFONTxtLong";
    public static String defOnVersionPrefix = "DEFONVersion";
    // hisOn
    public static String hisOnActionInfoPrefix = "HISONAction";
    public static String hisOnAdvDisplayPrefix = "HISONAdvDisplay";
    public static String hisOnAlarmListSizeCsvPrefix = "HISONAlarmListSizeCsv";
    public static String hisOnAlarmsTextInfoPrefix = "HISONAlarmsHeader";
    public static String hisOnAlarmsTextPrefix = "HISONAlarmsText";
    public static String hisOnAlarmsTxtFromCsvPrefix = "HISONAlarmsTxtFromCsv";
    public static String hisOnAsvStartNamePrefix = "HISONAsvStartName";
    public static String hisOnColorModePrefix = "HISONColorMode";
    public static String hisOnCtr10Prefix = "HISONCtr10";
    public static String hisOnCtr11Prefix = "HISONCtr11";
    public static String hisOnCtr23Prefix = "HISONCtr23";
    public static String hisOnCtr24Prefix = "HISONCtr24";
    public static String hisOnCtr26Prefix = "HISONCtr26";
    public static String hisOnCtr27Prefix = "HISONCtr27";
    public static String hisOnHelpTextPrefix = "HISONHelpText";
    public static String hisOnCtr8Prefix = "HISONCtr8";
    public static String hisOnColumnPositionsPrefix = "HISONColumnPositions";
    public static String hisOnFilterAckInfoPrefix = "HISONFilterAckMode";
    public static String hisOnFilterDisplayPrefix = "HISONFilterDisplay";
    public static String hisOnFilterModePrefix = "HISONFilterMode";
    public static String hisOnFilterTidInfoPrefix = "HISONFilterTIDs";
    public static String hisOnGroupCmpPrefix = "HISONGroupCmp";
    public static String hisOnHelpTxtVisPrefix = "HISONHelpTxtVis";
    public static String hisOnNoStateColorPrefix = "HISONNoStateColor";
    public static String hisOnNrInfoPrefix = "HISONAlarmsListNr";
    public static String hisOnNrTextPrefix = "HISONAlarmsCount";
    public static String hisOnOffAckedColorPrefix = "HISONOffAckedColor";
    public static String hisOnOffNackedColorPrefix = "HISONOffNackedColor";
    public static String hisOnOnAckedColorPrefix = "HISONOnAckedColor";
    public static String hisOnOnNackedColorPrefix = "HISONOnNackedColor";
    public static String hisOnPageCountTextPrefix = "HISONPageCount";
    public static String hisOnPageNrInfoPrefix = "HISONPageNr";
    public static String hisOnPrioCmpPrefix = "HISONPrioCmp";
    public static String hisOnSortModePrefix = "HISONSortMode";
    public static String hisOnSourcePrefix = "HISONSource";
    public static String hisOnTxtLongPrefix = "HISONTxtLong";
    public static String hisOnVersionPrefix = "HISONVersion";
    // hisOff
    public static String hisOffAdvDisplayPrefix = "HISOFFAdvDisplay";
    public static String hisOffAlarmListSizeCsvPrefix = "HISOFFAlarmListSizeCsv";
    public static String hisOffAlarmsTextInfoPrefix = "HISOFFAlarmsHeader";
    public static String hisOffAlarmsTextPrefix = "HISOFFAlarmsText";
    public static String hisOffAlarmsTxtFromCsvPrefix = "HISOFFAlarmsTxtFromCsv";
    public static String hisOffAsvStartNamePrefix = "HISOFFAsvStartName";
    public static String hisOffColorModePrefix = "HISOFFColorMode";
    public static String hisOffCtr11Prefix = "HISOFFCtr11";
    public static String hisOffCtr22Prefix = "HISOFFCtr22";
    public static String hisOffCtr23Prefix = "HISOFFCtr23";
    public static String hisOffCtr27Prefix = "HISOFFCtr27";
    public static String hisOffCtr33Prefix = "HISOFFCtr33";
    public static String hisOffCtr34Prefix = "HISOFFCtr34";
    public static String hisOffColumnPositionsPrefix = "HISOFFColumnPositions";
    public static String hisOffCtr8Prefix = "HISOFFCtr8";
    public static String hisOffFilterDisplayPrefix = "HISOFFFilterDisplay";
    public static String hisOffFilterModePrefix = "HISOFFFilterMode";
    public static String hisOffGroupCmpPrefix = "HISOFFGroupCmp";
    public static String hisOffHelpTxtVisPrefix = "HISOFFHelpTxtVis";
    public static String hisOffNoStateColorPrefix = "HISOFFNoStateColor";
    public static String hisOffNrInfoPrefix = "HISOFFAlarmsListNr";
    public static String hisOffOffAckedColorPrefix = "HISOFFOffAckedColor";
    public static String hisOffOffNackedColorPrefix = "HISOFFOffNackedColor";
    public static String hisOffOnAckedColorPrefix = "HISOFFOnAckedColor";
    public static String hisOffOnNackedColorPrefix = "HISOFFOnNackedColor";
    public static String hisOffPageCountTextPrefix = "HISOFFPageCount";
    public static String hisOffPrioCmpPrefix = "HISOFFPrioCmp";
    public static String hisOffRepaintFlagPrefix = "HISOFFRepaintFlag";
    public static String hisOffSaveActionPrefix = "HISOFFSaveAction";
    public static String hisOffSortActionPrefix = "HISOFFSortAction";
    public static String hisOffSortModePrefix = "HISOFFSortMode";
    public static String hisOffSortSelectionPrefix = "HISOFFSortSelection";
    public static String hisOffSourcePrefix = "HISOFFSource";
    public static String hisOffTxtLongPrefix = "HISOFFTxtLong";
    public static String hisOffVersionPrefix = "HISOFFVersion";
    // event list
    public static String PREDEFINED_CONTAINER_PREFIX = "EVTSource";
    public static String ALR_ID_CMP_CONTAINER = "EVTAlrIdCmp";
    public static String ALR_ID_FILTER_CONTAINER = "EVTAlrIdFilter";
    public static String ALT_EVT_ID_CONTAINER = "EVTAltEvtId";
    public static String ALT_EVT_TIME_CONTAINER = "EVTAltEvtTime";
    public static String BUF_COUNT_CONTAINER = "EVTBufCount";
    public static String BUF_FILT_CONTAINER = "EVTBufFilt";
    public static String COLOR_MODE_CONTAINER = "EVTColorMode";
    public static String CUR_EVT_ID_CONTAINER = "EVTCurEvtId";
    public static String CUR_EVT_TIME_CONTAINER = "EVTCurEvtTime";
    public static String EVENT_LIST_FILTER_CONTAINER = "EVTEventListFilter";
    public static String EVENT_LIST_NAME_CONTAINER = "EVTEventListName";
    public static String EVT_HELP_CONTAINER = "EVTEvtHelp";
    public static String EVT_RANGE_CONTAINER = "EVTEvtRange";
    public static String FIRST_EVT_ID_CONTAINER = "EVTFirstEvtId";
    public static String FIRST_EVT_TIME_CONTAINER = "EVTFirstEvtTime";
    public static String FIRST_RAM_LOGS_NAV_CONTAINER = "EVTFirstRamLogsNav";
    public static String GO_TO_EVT_TS_CONTAINER = "EVTGoToEvtTs";
    public static String GROUP_CMP_CONTAINER = "EVTGroupCmp";
    public static String GROUP_MODE_CONTAINER = "EVTGroupMode";
    public static String HEADER_SP_CONTAINER = "EVTHeaderSp";
    public static String HELP_TEXT_CONTAINER = "EVTHelpText";
    public static String HELP_TEXT_VISIBLE_CONTAINER = "EVTHelpTextVisible";
    public static String LANGUAGE_CONTAINER = "EVTLanguage";
    public static String LAST_EVT_ID_CONTAINER = "EVTLastEvtId";
    public static String LAST_EVT_TIME_CONTAINER = "EVTLastEvtTime";
    public static String LIST_VERSION_CONTAINER = "EVTListVersion";
    public static String MSG_CONTAINER = "EVTMsg";
    public static String PRIO_CMP_CONTAINER = "EVTPrioCmp";
    public static String PRIO_MODE_CONTAINER = "EVTPrioMode";
    public static String RAM_LOGS_DISPLAY_CONTAINER = "EVTRamLogsDisplay";
    public static String REPAINT_FLAG_CONTAINER = "EVTRepaintFlag";
    public static String SAVE_END_EVT_TS_CONTAINER = "EVTSaveEndEvtTs";
    public static String SAVE_START_EVT_TS_CONTAINER = "EVTSaveStartEvtTs";
    public static String SEL_EVT_ALARM_ID_CONTAINER = "EVTSelEvtAlarmId";
    public static String SEL_EVT_UNIQUE_ID_CONTAINER = "EVTSelEvtUniqueId";
    public static String STATE_CMP_CONTAINER = "EVTStateCmp";
    public static String STATE_MODE_CONTAINER = "EVTStateMode";
    public static String TXT_FROM_CSV_CONTAINER = "EVTTxtFromCsv";
    public static String TXT_LONG_CONTAINER = "EVTTxtLong";
    public static String USER_ACTION_CONTAINER = "EVTUserAction";

    /** The applet the host runs in: its parameters and document base. */
    public static class Applet
    {
        private final URL documentBase;

        Applet(URL documentBase)
        {
            this.documentBase = documentBase;
        }

        public String getParameter(String name)
        {
            return (String) htmlTagsMap.get(name);
        }

        public URL getDocumentBase()
        {
            return documentBase;
        }
    }

    /** Hands each request to the controller stand-in in this process. */
    public static class CgiClient
    {
        private final Controller controller;

        CgiClient(Controller controller)
        {
            this.controller = controller;
        }

        public String sendRequest(String url)
        {
            if (debug)
                System.out.println("request " + url);
            return controller.answer(url);
        }
    }

    public static class Settings
    {
        public boolean dllMode = false;
        public boolean hasVersion = true;
        public double versionNumber = 1.2;
    }

    public static class ConnectionInfo
    {
        public String protocol = "http:";
    }

    public static class Gui
    {
        public boolean repaintBlocked = false;
    }

    public static class MacroGenerator
    {
        public boolean layoutMode = false;
    }

    public static String formatDate(Date date, boolean utc, String pattern, Locale locale)
    {
        return dateFormat(utc, pattern, locale).format(date);
    }

    public static Date parseDate(String text, boolean utc, String pattern, Locale locale) throws ParseException
    {
        return dateFormat(utc, pattern, locale).parse(text);
    }

    private static SimpleDateFormat dateFormat(boolean utc, String pattern, Locale locale)
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        return format;
    }

    /** Dates are shown in UTC. */
    public static boolean isLocalTime()
    {
        return false;
    }

    public static long getCurrentTime()
    {
        return System.currentTimeMillis();
    }

    public static void main(String[] args) throws IOException
    {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
            command(line, System.out);
    }

    /**
     * Sets the host up from the options and binds one macro per source container name:
     * -data DIR (controller data), -docbase DIR (text files, archives), -language, -lines N,
     * -width PX, -paintlines N.
     */
    public static void start(String[] args) throws IOException
    {
        String data = "sample/data", docBase = "sample/web";
        int lines = 10, width = 600, paintLines = 1;
        Vector sources = new Vector();

        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-data"))
                data = args[++i];
            else if (args[i].equals("-docbase"))
                docBase = args[++i];
            else if (args[i].equals("-language"))
                language = args[++i];
            else if (args[i].equals("-lines"))
                lines = Integer.parseInt(args[++i]);
            else if (args[i].equals("-width"))
                width = Integer.parseInt(args[++i]);
            else if (args[i].equals("-paintlines"))
                paintLines = Integer.parseInt(args[++i]);
            else
                sources.addElement(args[i]);
        }
        ContainerInfo.values.clear();
        htmlTagsMap.clear();
        alarmListEntries.clear();
        macros.removeAllElements();
        selection.removeAllElements();
        dateLocale = new Locale(language);
        session = new Object();
        alarmManager = new Object();
        cgiClient = new CgiClient(new Controller(new File(data)));
        applet = new Applet(new File(docBase).getAbsoluteFile().toURI().toURL());
        archives = new Vector();
        File[] files = new File(docBase).listFiles();
        if (files == null)
            files = new File[0];
        Arrays.sort(files);
        for (File file : files)
        {
            if (file.getName().endsWith(".zip") || file.getName().endsWith(".jar"))
                archives.addElement(new FileArchive(file));
        }
        lastArchiveIndex = archives.size() - 1;
        if (mainFrame == null && !GraphicsEnvironment.isHeadless())
            mainFrame = new Frame("Alarms and events");
        FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
                .getFontMetrics(new Font(Font.DIALOG, Font.PLAIN, 12));

        for (Object name : sources)
        {
            ContainerInfo source = new ContainerInfo();
            source.type = ContainerInfo.TYPE_PREDEFINED;
            source.name = (String) name;
            if (source.name.startsWith(PREDEFINED_CONTAINER_PREFIX))
            {
                EventListMacroExt macro = new EventListMacroExt();
                macro.setRepaintInfoSource(source);
                macro.updatePredefinedContainerNames();
                macro.initialize();
                macro.setDisplayableLineCount(lines);
                macro.setFontMetrics(metrics);
                macro.setIntWidth(width);
                macro.setPaintOnXLines(paintLines);
                macros.addElement(macro);
            }
            else
            {
                AlarmListMacroExt macro = new AlarmListMacroExt();
                macro.setRepaintInfoSource(source);
                macro.updateDefOnContainerNames();
                macro.updateHisOnContainerNames();
                macro.updateHisOffContainerNames();
                macro.setNbrOfDisplayableLines(lines);
                macro.setFontMetrics(metrics);
                macro.setWidth(width);
                macro.setFwPaintOnXLines(paintLines);
                if (macro.isDefOnActive || macro.isHisOnActive || macro.isHisOffActive)
                    macros.addElement(macro);
                else
                    System.out.println("! no alarm or event list for " + name);
            }
        }
    }

    /** Runs one command: set NAME VALUE, select N..., pass, refresh, show NAME. */
    public static void command(String line, PrintStream out)
    {
        String[] words = line.trim().split("\\s+", 3);

        if (words[0].equals("set") && words.length > 1)
            ContainerInfo.values.put(words[1], words.length > 2 ? words[2] : "");
        else if (words[0].equals("select"))
        {
            selection.removeAllElements();
            for (String n : line.trim().substring(6).trim().split("\\s+"))
            {
                if (n.length() > 0)
                    selection.addElement(Integer.valueOf(n));
            }
        }
        else if (words[0].equals("pass"))
        {
            Hashtable before = (Hashtable) ContainerInfo.values.clone();
            for (Object macro : macros)
            {
                if (macro instanceof AlarmListMacroExt)
                    ((AlarmListMacroExt) macro).doRepaintChecks(selection, visibleRows((AlarmListMacroExt) macro), true);
                else
                    ((EventListMacroExt) macro).doRepaintChecks(new Vector(), new Vector(), true);
            }
            for (Object name : new TreeSet(ContainerInfo.values.keySet()))
            {
                if (!ContainerInfo.values.get(name).equals(before.get(name)))
                    out.println(name + "=" + ContainerInfo.values.get(name));
            }
        }
        else if (words[0].equals("refresh"))
        {
            for (Object macro : macros)
            {
                if (macro instanceof AlarmListMacroExt)
                    ((AlarmListMacroExt) macro).refreshDisplay();
            }
        }
        else if (words[0].equals("show") && words.length > 1)
            out.println(words[1] + "=" + ContainerInfo.values.getOrDefault(words[1], ""));
        else if (words[0].length() > 0 && !words[0].startsWith("#"))
            out.println("? set NAME VALUE | select N... | pass | refresh | show NAME");
    }

    /** The rows of the macro's display text, cut at \n and \t, without the header line. */
    static Vector visibleRows(AlarmListMacroExt macro)
    {
        String text = macro.isDefOnActive ? macro.defOnAlarmsText.getValue()
                : macro.isHisOnActive ? macro.hisOnAlarmsText.getValue() : macro.hisOffAlarmsText.getValue();
        String[] lines = text.split("\\\\n", -1);
        Vector rows = new Vector();

        for (int i = 1; i < lines.length; i++)
        {
            if (i < lines.length - 1 || lines[i].length() > 0)
                rows.addElement(new Vector(Arrays.asList(lines[i].split("\\\\t", -1))));
        }
        return rows;
    }
}
