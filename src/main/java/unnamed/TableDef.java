/*
 * Holds a key and value, optionally with parallel key and value arrays; the two-argument
 * constructor leaves both arrays null.
 */
package unnamed;

public final class TableDef {
	
	String key="";
	String value;
	String[] keys;
	String[] values;
	
	public TableDef (String key,String value) {
		this.key = key;
		this.value = value;
	}
	
	public TableDef(String key,String value,String[] keys, String[] values) {
		this.value = value;
		this.key = key;
		this.keys = keys;
		this.values = values;
	}

}
