import java.io.FileReader;

import galnetia.error.InvalidGrammarException;
import galnetia.parser.CFGParser;

// An example caller: parses the grammar file named on the command line and types its grammar,
// root rule first, out through a HumanOutputStream.
public class TypeGrammar {
	public static void main(String[] args) throws Exception {
		CFGParser parser = new CFGParser(new FileReader(args[0]));

		try {
			parser.parse();
		}
		catch (InvalidGrammarException e) {
			System.err.println(e.getMessage());
			return;
		}

		new HumanOutputStream(System.out).write(parser.getList().toString().getBytes());
	}
}
