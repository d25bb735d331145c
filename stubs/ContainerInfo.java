import java.util.Hashtable;

/**
 * Stand-in for the host's container reference: a container is known by its name, and every
 * reference of the same name reads and writes the same value in the host's one table.
 */
public class ContainerInfo
{
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_PREDEFINED = 1;

    /** The host's containers: value by name. */
    public static final Hashtable values = new Hashtable();

    public int type = TYPE_PLAIN;
    public String name = "";

    /** The container's value, "" while it is unset. */
    public String getValue()
    {
        Object value = values.get(name);
        return value == null ? "" : (String) value;
    }

    public void setValue(String value)
    {
        values.put(name, value);
    }
}
