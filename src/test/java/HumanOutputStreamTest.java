import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class HumanOutputStreamTest {
	@Test( timeout = 10000 )
	public void passesEachCharacterOnNoFasterThanItsParams() throws Exception {
		// min_time 0.3 and max_time 0.05: the unreadable figure keeps its place, so the pause is 0.3 s
		System.setProperty( "HumanOutput.Params", "{0.01, x, 1.0, 0.3, 0.05}" );
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		long start = System.currentTimeMillis();

		try {
			HumanOutputStream out = new HumanOutputStream( sink );
			out.write( "ab".getBytes() );
			// close() returns once what is queued has been passed on
			out.close();
		} finally {
			System.clearProperty( "HumanOutput.Params" );
		}

		assertEquals( "ab", sink.toString() );
		assertTrue( System.currentTimeMillis() - start >= 300 );
	}
}
