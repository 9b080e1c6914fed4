import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.StringTokenizer;

//---------------------------------------------------------------------------
// CLASS:		HumanOutputStream
// NOTES:		- An OutputStream-based stream that passes the data written
//				  to it on to another stream, one character at a time, with
//				  randomized delays in between.
//
// SYSTEM PROPERTIES USED:
//				- HumanOutput.Params: Used to set important parametres of the
//				  algorithm
//---------------------------------------------------------------------------
public class HumanOutputStream 
	extends OutputStream
	implements Runnable {
	
	private PipedOutputStream			out;
	private PipedInputStream			in;
	private OutputStream				lastout;
	private Thread						runner;
	
	private boolean						inWord;
	
	// Algorithm parametres
	private float					  	alpha_char			= 0.1f;	// Avg. inter-character timing
	private float					  	alpha_eow			= 0.3f; // Avg. end of word timing
	private float						variability			= 1.0f; // Timing variability
	private float						min_time			= 0.08f;// Minimum Timing
	private float						max_time			= 1.8f; // Maximum Timing
	
	
	// ---- Implementations of OutputStream methods ----
	public void write(int b) 
		throws IOException { 
			
		// Bytes go into the pipe, and the runner thread writes them to lastout later. When the
		// pipe buffer is full, the caller blocks until the runner drains it.
		out.write(b); 
	}
	
	public void flush()
		throws IOException {
		
		// This reaches only lastout, so bytes still queued in the pipe are not forced out by this
		// call.
		lastout.flush();
	}
	
	public void close()
		throws IOException {
		
		// Ends the pipe, waits until the runner has passed on what is queued, then closes lastout.
		out.close();
		try { runner.join(); } catch (InterruptedException e) { }
		lastout.close();	
	}

	// Utility Methods
	private static final boolean isPunct(char c) {
		switch(Character.getType(c)) {
			
			case Character.DASH_PUNCTUATION:
			case Character.START_PUNCTUATION:
			case Character.END_PUNCTUATION:
			case Character.CONNECTOR_PUNCTUATION:
			case Character.OTHER_PUNCTUATION:
			case Character.MATH_SYMBOL:
			case Character.CURRENCY_SYMBOL:
			case Character.MODIFIER_SYMBOL:
				return true;
				
			default:
				return false;
		}
	}
	
	/**
	 * The result is never 0; the smallest value is 1/99991. That keeps -log in run() finite, at
	 * most about 11.5.
	 */
	private static final float unit_random() { 
		return (float)( ( 1 + Math.random() * 0x7FFFFFFF % 99991 ) / 99991.0 );
	}

	// Runner (implementation of Runnable.run())
	public void run() {
		// Read in parametres
		String params = null;
		
		try {
			// getProperty may throw a SecurityException, in which case the defaults stay.
			params = System.getProperty("HumanOutput.Params");	
		}
		catch (RuntimeException e) { e.printStackTrace(); }
		
		if (params != null) {
			
			// Strip {} if present
			if (params.length() > 0 && params.charAt(0) == '{') {
				params = params.substring(1);
			}
			
			int plength = params.length();
			if (plength > 0 && params.charAt(plength-1) == '}') {
				params = params.substring(0, plength-1);
			}
			
			// The accepted form is e.g. "{0.1, 0.3, 1.0, 0.08, 1.8}", in the field order above.
			// Braces are optional and spaces or commas separate values. The parameters are read
			// once, when the thread starts.
			StringTokenizer p = new StringTokenizer(params, " ,");
			
			// At most five parametres are read; unparsable ones are skipped
			for(int i=0;p.hasMoreTokens();i++) {
				String val = p.nextToken();
				
				// A token that fails to parse still uses up its position, so later tokens keep
				// their meaning.
				try {
					switch (i) {
						case 0: alpha_char = Float.valueOf(val).floatValue(); break;
						case 1: alpha_eow = Float.valueOf(val).floatValue(); break;
						case 2:	variability = Float.valueOf(val).floatValue(); break;
						case 3: min_time = Float.valueOf(val).floatValue(); break;
						case 4: max_time = Float.valueOf(val).floatValue(); break;
						
						default: break;
					}
				}
				catch (Exception e) { }
				
				if (i >= 4)
					break;
			}
		}

		
		// Main
		for(;;) {
			char c;
			
			try {
				// An IOException from the pipe, or its end after close(), ends the thread.
				c = (char)( in.read() );
			}
			catch (IOException e) { break; }
			if (c == (char)-1) break;
			
			try {
				float alpha;
				
				// The end-of-word delay applies only to the first separator after a word. Further
				// separators get alpha_char.
				if (inWord && (isPunct(c) || Character.isWhitespace(c)))
					alpha = alpha_eow;
				else
					alpha = alpha_char;
				
				inWord = !( isPunct(c) || Character.isWhitespace(c));
					
				// With variability 1 this is an exponential delay averaging alpha seconds.
				// Example: alpha 0.1 and a unit value of 0.5 give 0.1 * 0.693 = 0.069 s. That is
				// raised to min_time 0.08, so the sleep is 80 ms.
				float time = (float)( alpha  * Math.pow( -Math.log( unit_random() ), variability ) );

				if (time < min_time)
					time = min_time;
				else if (time > max_time)
					time = max_time;
				
				// Only the low 8 bits of c are written, so each byte is paced on its own.
				lastout.write(c);
				lastout.flush();
				
				try { Thread.sleep( Math.round( time * 1000 ) ); } 
				catch (Exception e) { e.printStackTrace(); }
			}
			catch (Exception e) { e.printStackTrace(); }
		}
	}
		
	public HumanOutputStream(OutputStream os)
		throws IOException {
			
		out = new PipedOutputStream();
		in = new PipedInputStream(out);
		lastout = os;
		
		// Because inWord starts true, a leading space or punctuation mark gets the end-of-word
		// delay.
		inWord = true;
		
		// All fields are assigned before start(), so the runner sees them set.
		runner = new Thread(this);
		runner.start();		
	}
}
