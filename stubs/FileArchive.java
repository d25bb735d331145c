import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for an archive (zip or jar) that the host loaded: the names of its files, lower-cased,
 * and the data of one file.
 */
public class FileArchive
{
    public Vector fileNames = new Vector();
    private final File file;

    public FileArchive(File file) throws IOException
    {
        this.file = file;
        try (ZipFile zip = new ZipFile(file))
        {
            for (Enumeration e = zip.entries(); e.hasMoreElements(); )
                fileNames.addElement(((ZipEntry) e.nextElement()).getName().toLowerCase());
        }
    }

    /** The data of the named file, its name matched in any case; null when it is not there. */
    public byte[] getFileData(String name)
    {
        try (ZipFile zip = new ZipFile(file))
        {
            for (Enumeration e = zip.entries(); e.hasMoreElements(); )
            {
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (entry.getName().equalsIgnoreCase(name))
                {
                    try (InputStream in = zip.getInputStream(entry))
                    {
                        return in.readAllBytes();
                    }
                }
            }
        }
        catch (IOException e)
        {
            System.out.println("! Exception in FileArchive.getFileData(" + name + ") " + e.toString());
        }
        return null;
    }
}
