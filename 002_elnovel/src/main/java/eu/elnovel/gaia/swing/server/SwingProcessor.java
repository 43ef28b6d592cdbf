/*
 * Connects the UI processor to the Swing client's XML protocol. sendUpdates encodes the pending
 * updates as UTF-8 XML onto the given stream, and receiveUpdates passes the incoming stream to a
 * new Decoder. Each call builds its own writers or decoder.
 */
package eu.elnovel.gaia.swing.server;

import eu.elnovel.gaia.util.XmlWriter;
import eu.elnovel.gaia.ui.processor.UiProcessor;
import eu.elnovel.gaia.ui.processor.Update;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.List;

public class SwingProcessor extends UiProcessor {

	@Override
	public void sendUpdates(OutputStream outputStream) {
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(outputStream, "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			// Java always supports UTF-8, so this only wraps the checked exception.
			throw new RuntimeException(uee);
		}

		PrintWriter pw = new PrintWriter(writer);
		XmlWriter output = new XmlWriter(pw);
		Encoder encoder = new Encoder(output);

		List<Update> updates = getUpdates();
		encoder.encodeUpdates(updates);
		// The writers are flushed but not closed, so the caller's stream stays open.
		output.flush();
	}

	@Override
	public void receiveUpdates(InputStream inputStream) {
		Decoder decoder = new Decoder();
		decoder.read(inputStream);
	}
}
