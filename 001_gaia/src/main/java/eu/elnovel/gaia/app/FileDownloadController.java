package eu.elnovel.gaia.app;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Sends one chunk of a file of the application (see {@link Application#getFile(String)})
 * from the offset the client asks for. The client asks again with the next offset
 * until it has the whole file; each chunk closes its own context, also when it fails.
 */
public class FileDownloadController extends Controller {

	private static final String FILE = FileDownloadController.class.getName() + ".file";
	private static final String OFFSET = FileDownloadController.class.getName() + ".offset";
	private static final String FILE_LENGTH = FileDownloadController.class.getName() + ".fileLength";
	private static final String BYTES = FileDownloadController.class.getName() + ".bytes";

	/**
	 * Bytes sent per request (Support carries at most 65535 in a byte array).
	 */
	private static final int CHUNK_SIZE = 32 * 1024;

	protected ApplicationResponse process(final ApplicationRequest request, final Context context) {
		try {
			String fileName = (String) request.getParameter(FILE);
			Long offset = (Long) request.getParameter(OFFSET);
			File file = context.getApplication().getFile(fileName);
			if (file == null || !file.isFile())
				throw new RuntimeException("Cannot find file " + fileName);
			long length = file.length();
			long start = offset == null ? 0 : offset.longValue();
			byte[] data = new byte[0];
			if (start < length) {
				data = new byte[(int) Math.min(CHUNK_SIZE, length - start)];
				RandomAccessFile input = new RandomAccessFile(file, "r");
				try {
					input.seek(start);
					input.readFully(data);
				} finally {
					input.close();
				}
			}
			ApplicationResponse response = new ApplicationResponse();
			response.addParameter(FILE_LENGTH, Long.valueOf(length));
			response.addParameter(BYTES, Integer.valueOf(data.length));
			response.setData(data);
			return response;
		} catch (IOException e) {
			throw new RuntimeException("Cannot read file " + request.getParameter(FILE), e);
		} finally {
			context.close();
		}
	}
}
