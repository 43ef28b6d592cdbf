/*
 * A label that shows a URL as an HTML link under a hand cursor and opens it in the browser through
 * OperatingSystem when clicked. Setting either the URL or the text rebuilds the label from both.
 */
package eu.elnovel.gaia.swing;

import eu.elnovel.gaia.util.OperatingSystem;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class JLink extends JLabel {
	private String url;
	private String text;

	public JLink() {
		super();
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new Listener());
	}
	
	public JLink(String strUrl, String strText) {
		this();
		setUrl(strUrl);
		setText(strText);
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String strUrl) {
		url = strUrl;
		complete();
	}
	public void setText(String strText) {
		text = strText;
		complete();
	}
	
	/**
	 * The link text falls back to the URL when empty, and the tooltip prefers the URL. With both
	 * null, the label shows an empty link and the tooltip is left as it was.
	 */
	private void complete() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><body><a href=\"");
		if (url!=null)
			sb.append(url);
		sb.append("\">");
		if (text!=null && text.length()>0)
			sb.append(text);
		else if (url!=null)
			sb.append(url);
		sb.append("</a></body></html>");
		super.setText(sb.toString());
		if (url!=null)
			setToolTipText(url);
		else if (text!=null)
			setToolTipText(text);
	}
	
	/**
	 * Subclasses can override this to change what a click does.
	 */
	protected void invokeBrowser() {
		OperatingSystem.startBrowser(getUrl());
	}

	private class Listener extends MouseAdapter {
		public void mouseClicked(MouseEvent evt) {
			if (evt.getClickCount()>0)
				invokeBrowser();
		}
	}
}
