package drill;

/**
 * One element of a drill file as stored in the file: its id and its name
 * (empty when the element is unnamed).
 */
public class ElementRecord
{
	private final int id;
	private final String name;

	public ElementRecord(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean isNamed()
	{
		// Both null and "" count as unnamed.
		return name != null && name.length() > 0;
	}
}
