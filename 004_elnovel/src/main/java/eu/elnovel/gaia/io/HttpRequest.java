package eu.elnovel.gaia.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * This class wraps a HTTP request.
 */
public class HttpRequest {

	public static final String GET = "GET";
	public static final String POST = "POST";

	private static final String TWO_HYPHEN = "--";

	private static final String CRLF = "\r\n";

	private class Parameter {
		public String name;
		public Object value;
	}

	private String url;
	private String method;
	private List<Parameter> parameters;
	private Map<String, String> cookies;

	public HttpRequest(String url) {
		this.url = url;
		this.method = GET;
	}

	/**
	 * Return url of request.
	 * 
	 * @return url.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Set url of request.
	 * 
	 * @param url url.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Return method of request.
	 * 
	 * @return method.
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * Set method of request.
	 * 
	 * @param method method.
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Add a cookie.
	 * 
	 * @param name name of cookie.
	 * @param value value of cookie.
	 */
	public void addCookie(String name, String value) {
		if (cookies == null) {
			cookies = new HashMap<>();
		}
		cookies.put(name, value);
	}

	/**
	 * Return a cookie by name.
	 * 
	 * @param name name of cookie.
	 * @return value of cookie.
	 */
	public String getCookie(String name) {
		if (cookies != null) {
			return cookies.get(name);
		}
		return null;
	}

	/**
	 * Add a parameter.
	 * 
	 * @param name name of parameter.
	 * @param value value of parameter.
	 */
	public void addParameter(String name, Object value) {
		Parameter parameter = new Parameter();
		parameter.name = name;
		parameter.value = value;
		if (parameters == null) {
			parameters = new ArrayList<>();
		}
		parameters.add(parameter);
	}

	/**
	 * Return a parameter by name.
	 * 
	 * @param name name of paramter.
	 * @return value of parameter.
	 */
	public Object getParameter(String name) {
		if (parameters != null) {
			for (Parameter parameter : parameters) {
				if (parameter.name.equals(name)) {
					return parameter.value;
				}
			}
		}
		return null;
	}

	/**
	 * Send request.
	 * 
	 * @return a {@link HttpResponse} object.
	 * @throws MalformedURLException if url is malformed.
	 * @throws IOException
	 */
	public HttpResponse send() throws MalformedURLException, IOException {
		String urlStr = getUrl();

		System.out.println();
		System.out.println("--------------------------------------------------------");

		System.out.println("HttpRequest.send " + urlStr);

		if (GET.equals(getMethod()) && parameters != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(urlStr);
			sb.append("?");
			encodeParameters(sb);
			urlStr = sb.toString();
		}

		URL u = new URL(urlStr);
		HttpURLConnection connection = (HttpURLConnection) u.openConnection();
		connection.setRequestMethod(method);

		setRequestProperties(connection);
		if (cookies != null && !cookies.isEmpty()) {
			boolean first = true;
			StringBuilder sb = new StringBuilder();
			for (String cName : cookies.keySet()) {
				String cValue = cookies.get(cName);
				if (first) {
					first = false;
				}
				else {
					sb.append("; ");
				}
				sb.append(cName);
				sb.append("=");
				sb.append(cValue);
			}
			connection.setRequestProperty("Cookie", sb.toString());
		}

		if ("POST1".equals(method)) {
			Random random = new Random();
			String boundary = "---------------------------";
			boundary += randomToString(random);
			boundary += randomToString(random);
			boundary += randomToString(random);

			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			OutputStream outputStream = connection.getOutputStream();
			for (Parameter parameter : parameters) {
				write(TWO_HYPHEN, outputStream);
				write(boundary, outputStream);
				write(CRLF, outputStream);

				write("Content-Disposition: form-data; name=\"", outputStream);
				write(parameter.name, outputStream);
				write("\"", outputStream);
				write(CRLF, outputStream);
				write(CRLF, outputStream);
			}
			write(TWO_HYPHEN, outputStream);
			write(boundary, outputStream);
			write(TWO_HYPHEN, outputStream);
			write(CRLF, outputStream);
		}

		if (POST.equals(method)) {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			StringBuilder sb = new StringBuilder();
			if (parameters != null) {
				encodeParameters(sb);
			}
			String data = sb.toString();

			connection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			OutputStream outputStream = connection.getOutputStream();
			write(data, outputStream);
			outputStream.flush();
			outputStream.close();
		}

		return createResponse(connection);
	}

	/**
	 * Set request properties.
	 * 
	 * @param connection a {@link HttpURLConnection} object.
	 */
	protected void setRequestProperties(HttpURLConnection connection) {
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setInstanceFollowRedirects(true);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setAllowUserInteraction(false);

		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Charset", "UTF-8");
	}

	private void encodeParameters(StringBuilder sb) throws UnsupportedEncodingException {
		boolean first = true;
		for (Parameter parameter : parameters) {
			if (first) {
				first = false;
			}
			else {
				sb.append("&");
			}
			sb.append(parameter.name);
			sb.append("=");
			sb.append(URLEncoder.encode(parameter.value.toString(), "UTF-8"));
		}
	}

	private void write(String s, OutputStream os) throws IOException {
		os.write(s.getBytes());
	}

	private String randomToString(Random random) {
		return Long.toString(random.nextLong(), 36);
	}

	/**
	 * Create a new {@link HttpResponse} from response of <code>connection</code>
	 * identification.
	 * 
	 * @param connection {@link HttpURLConnection} received from {@link #send}.
	 * @return new {@link HttpResponse} object.
	 * @throws IOException
	 */
	protected HttpResponse createResponse(HttpURLConnection connection) throws IOException {
		return new HttpResponse(connection);
	}
}
