package unnamed;

/**
 * Single-method contract that derives one Item from a given parent Item.
 */
public interface Converter {
	public abstract Item convert(Item parent);
}
