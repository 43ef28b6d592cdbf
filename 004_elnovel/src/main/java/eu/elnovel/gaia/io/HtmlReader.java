/*
 * Adapts a byte stream to a Reader by turning each byte (0 to 255) into the char with that same
 * code, without charset decoding.
 */
package eu.elnovel.gaia.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class HtmlReader extends Reader {

	private InputStream source;

	public HtmlReader(InputStream source) {
		this.source = source;
	}

	@Override
	public int read(char cbuf[], int off, int len) throws IOException {
		int c;
		int rlen = 0;
		// Fills cbuf one byte at a time until len chars are read or the source ends.
		while (rlen < len && (c = source.read()) >= 0) {
			cbuf[off] = (char) c;
			off++;
			rlen++;
		}
		// nothing read although requested means end of stream
		return (rlen == 0 && len > 0) ? -1 : rlen;
	}

	@Override
	public void close() throws IOException {
		source.close();
	}
}
