/*
 * Launches the example program in a fresh JVM on a grammar file, then checks its exit status and
 * that the typed grammar begins with the root rule.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;

public class ExampleTest {
	@Test
	public void typesTheGrammarRootFirst() throws Exception {
		ProcessBuilder pb = new ProcessBuilder( System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
			"-cp", "target/classes", "-DHumanOutput.Params={0.001, 0.001, 1.0, 0.001, 0.01}",
			"example/TypeGrammar.java", "example/sentence.cfg" );
		pb.redirectError( ProcessBuilder.Redirect.INHERIT );
		Process p = pb.start();
		InputStream in = p.getInputStream();
		// Reading to end of stream waits until the child has written everything, so the output is
		// complete before waitFor checks the exit status.
		String out = new String( in.readAllBytes() );

		assertEquals( 0, p.waitFor() );
		assertTrue( out, out.startsWith( "<sentence> = <subject> \" \" <verb> \".\"\n" ) );
		assertTrue( out, out.contains( "<verb> = \"sleeps\" | \"runs\" \n" ) );
	}
}
