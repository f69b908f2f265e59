package drill;

import java.util.ArrayList;

/**
 * The elements stored in a drill file, in file order.
 */
public class ElementList extends ArrayList<ElementRecord>
{
	public ElementRecord getElement(int i)
	{
		// Same as get(i); an index out of range throws.
		return get(i);
	}
}
