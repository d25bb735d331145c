/*
 * Builds a data folder and a docbase folder under a given directory, boots the host on them with
 * App.start, feeds it commands and reads container values back. Every call to start rewrites the
 * same alarm list, Main event list and English alarm and event texts, so each restart sees the
 * same data. run swaps System.out while the commands execute, so both the host's replies and
 * anything the macros print end up in the returned string. value and rows read state the host
 * keeps in statics, so they reflect only the most recent start.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the host as App.main does, on a data folder of the test's own, and runs its commands.
 */
class TestHost
{
    static final String ALARMS = String.join("\n",
            "version;2.1.0", "histSize;100", "blockSize;4",
            "def;1;3;2026-12-01 08:00:00;-;NACK;Pump overload",
            "def;2;1;2026-12-01 09:30:00;2026-12-01 09:45:00;ACK;Tank low",
            "def;3;0;-;-;NACK;Door open",
            "def;4;2;2026-12-02 10:00:00;2026-12-02 11:00:00;NACK;Compressor hot",
            "def;5;5;2026-12-03 12:00:00;-;ACK;Conveyor stopped",
            "his;11;1;2026-12-01 08:00:00;-;NACK",
            "his;12;2;2026-12-01 09:30:00;2026-12-01 09:45:00;ACK",
            "his;13;4;2026-12-02 10:00:00;2026-12-02 11:00:00;NACK",
            "his;14;5;2026-12-03 12:00:00;-;ACK",
            "his;15;1;2026-11-30 07:00:00;2026-11-30 07:10:00;ACK");

    /**
     * Each row is group, id, timestamp and five numeric fields; RamLogs rows fall on 2026-12-03,
     * Log2 on 2026-12-02 and Log1 on 2026-12-01, the order the event tests page through.
     */
    static final String EVENTS = String.join("\n",
            "RamLogs;31;2026-12-03 12:00:00.250;10;5;1;1;1",
            "RamLogs;32;2026-12-03 12:05:00;11;0;3;2;0",
            "RamLogs;33;2026-12-03 12:10:00;10;1;2;1;1",
            "Log2;21;2026-12-02 10:00:00;10;4;2;1;1",
            "Log2;22;2026-12-02 11:00:00;12;4;2;1;0",
            "Log1;11;2026-12-01 08:00:00;10;1;1;1;1",
            "Log1;12;2026-12-01 09:30:00;10;2;2;1;1");

    static final String ALARM_TEXTS = String.join("\n", "#!TEXTS",
            "1;Pump 1 overload;Pump 1 draws too much current;Check the pump motor",
            "2;Tank low;Tank 2 is below 10 percent;Refill tank 2", "#!END");

    /**
     * The entry for 11 supplies the Operator and No action needed texts the archive test expects
     * for event 32.
     */
    static final String EVENT_TEXTS = String.join("\n", "#!EVENTS",
            "10;Alarm on;An alarm came on;Look up the alarm", "11;Operator;A setting changed;No action needed", "#!END");

    /** Writes the data and text files below dir and starts the host with the given options. */
    static void start(Path dir, String... options) throws IOException
    {
        Path data = Files.createDirectories(dir.resolve("data"));
        Path web = Files.createDirectories(dir.resolve("web"));
        Files.writeString(data.resolve("alarmlist1.txt"), ALARMS);
        Files.writeString(data.resolve("eventlist_Main.txt"), EVENTS);
        Files.writeString(web.resolve("alr_en.asv"), ALARM_TEXTS);
        Files.writeString(web.resolve("en_EVT_events.asv"), EVENT_TEXTS);
        // The four fixed options come first; any word App.start does not know as an option becomes
        // a source name, so the caller's sources may follow.
        String[] args = new String[options.length + 4];
        args[0] = "-data";
        args[1] = data.toString();
        args[2] = "-docbase";
        args[3] = web.toString();
        System.arraycopy(options, 0, args, 4, options.length);
        // App.start clears container values, text tags and bound macros before binding, so a
        // second call in one test replaces the first host.
        App.start(args);
    }

    /** Runs the commands; what the host and the macros print. */
    static String run(String... commands)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflushing into bytes and also installed as System.out, so anything a macro prints is
        // captured along with the command replies.
        PrintStream out = new PrintStream(bytes, true);
        PrintStream console = System.out;
        System.setOut(out);
        try
        {
            for (String command : commands)
                App.command(command, out);
        }
        finally
        {
            // Restored in finally, so a failing command does not leave the console redirected for
            // later tests.
            System.setOut(console);
        }
        return bytes.toString();
    }

    static String value(String name)
    {
        // An unset container reads as the empty string rather than null.
        return (String) ContainerInfo.values.getOrDefault(name, "");
    }

    /** The display rows of the first macro as the host cuts them. */
    static String rows()
    {
        // Casts the first macro, so this works only when the first bound source is an alarm list.
        return App.visibleRows((AlarmListMacroExt) App.macros.elementAt(0)).toString();
    }
}
