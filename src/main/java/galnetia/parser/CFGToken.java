/*
 * Value object for one lexical unit: an integer type code and, for nodes, strings and chars, their
 * text; the tokenizer creates them and the parser dispatches on the type.
 */
package galnetia.parser;

public class CFGToken {
	public final static int NODE = 1;

	public final static int STRING = 2;

	public final static int CHAR = 3;

	public final static int OR = 4;

	public final static int EQUALS = 5;

	public final static int ENDRULE = 6;

	private String name;

	private int type;

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String toString() {
		switch ( type ) {
			case NODE:
				return "<" + name + ">";
			case OR:
				return "|";
			case CHAR:
			case STRING:
				return "\"" + name + "\"";
			case EQUALS:
				return "=";
			case ENDRULE:
				return "<EOL>\n";
		}

		return "?";
	}

	public CFGToken( int type, String name ) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Leaves name null; the tokenizer uses it for OR, EQUALS and ENDRULE tokens.
	 */
	public CFGToken( int type ) {
		this.type = type;
	}
}
