package eu.elnovel.gaia.io;

import eu.elnovel.gaia.util.Streams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * This class wraps a HTTP response.
 */
public class HttpResponse {

	private int code;
	private Map<String, List<String>> headerFields;
	private URL url;
	private String contentType;
	private String contentEncoding;
	private int contentLength;
	private long date;
	private long expiration;
	private long lastModified;

	private byte[] content;

	/**
	 * Create a new {@link HttpResponse} from response of <code>connection</code>.
	 * 
	 * @param connection {@link HttpURLConnection} received from
	 *                   {@link HttpRequest#send}.
	 * @throws IOException
	 */
	protected HttpResponse(HttpURLConnection connection) throws IOException {
		this.code = connection.getResponseCode();
		this.headerFields = connection.getHeaderFields();
		this.url = connection.getURL();
		this.contentType = connection.getContentType();
		this.contentEncoding = connection.getContentEncoding();
		this.contentLength = connection.getContentLength();
		this.lastModified = connection.getLastModified();
		this.date = connection.getDate();
		this.expiration = connection.getExpiration();

		InputStream is = connection.getInputStream();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			Streams.copy(is, os);
			content = os.toByteArray();
		} finally {
			Streams.close(is);
			Streams.close(os);
		}

		System.out.println();
		System.out.println("================================================");
		System.out.println("HttpResponse received:");
		
		String s = new String(content);
		System.out.println(s);
		
		System.out.println("End of HttpResponse ============================");
		System.out.println();
	}

	/**
	 * @return the code.
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return the headerFields.
	 */
	public Map<String, List<String>> getHeaderFields() {
		return headerFields;
	}

	/**
	 * @return the url.
	 */
	public URL getUrl() {
		return url;
	}

	/**
	 * @return the contentType.
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @return the contentEncoding.
	 */
	public String getContentEncoding() {
		return contentEncoding;
	}

	/**
	 * @return the contentLength.
	 */
	public int getContentLength() {
		return contentLength;
	}

	/**
	 * @return the date.
	 */
	public long getDate() {
		return date;
	}

	/**
	 * @return the expiration.
	 */
	public long getExpiration() {
		return expiration;
	}

	/**
	 * @return the lastModified.
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * Return an {@link InputStream} over the content.
	 * 
	 * @return {@link InputStream}.
	 */
	public InputStream getContent() {
		return new ByteArrayInputStream(content);
	}
}
