/**
 * One alarm definition of the default online list.
 */
public class AlarmDefinition extends AlarmDisplayInfo
{
    public int occurrences = 0;
}
