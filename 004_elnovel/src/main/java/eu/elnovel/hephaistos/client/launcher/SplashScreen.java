/*
 * Builds the client splash window. A background image has right-aligned title, release and notice
 * lines painted over it. Below the image sit a progress bar, registered with the base class, and a
 * one-line status label. The painted release comes from the shared Main instance, so it shows the
 * version of the launch file currently set.
 */
package eu.elnovel.hephaistos.client.launcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class SplashScreen extends eu.elnovel.gaia.launcher.SplashScreen {

	private ImageLabel imageLabel;

	private JLabel messageLabel;
	
	@Override
	protected void build() {
		// The image bytes come from a classpath resource through the base class.
		byte[] image = getImage("/eu/elnovel/hephaistos/client/launcher/hephaistos.jpg");		
		
		imageLabel = new ImageLabel(new ImageIcon(image));
		getContentPane().add(imageLabel, BorderLayout.CENTER);
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		
		JProgressBar bar = new JProgressBar();
		bar.setBorder(new EmptyBorder(3,3,3,3));
		bar.setForeground(new Color(128, 64, 0));
		bar.setStringPainted(false);
		bottomPanel.add(bar, BorderLayout.NORTH);
		// Registering the bar lets the base class's progress range and step calls drive it.
		setProgressBar(bar);
		
		// A single space keeps the label one text line high before any status arrives.
		messageLabel = new JLabel(" ");
		bottomPanel.add(messageLabel, BorderLayout.CENTER);
	}
	
	@Override
	public void setProgressText(String text) {
		super.setProgressText(text);
		// The leading space offsets the status text from the window edge.
		messageLabel.setText(" " + text);
	}
	
	private class ImageLabel extends JLabel {
		
		public ImageLabel(Icon image) {
			super(image);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			int y=250;
			Font font;
			
			font = new Font("Serif", Font.BOLD | Font.ITALIC, 48);
			y = paintText("Hephaistos", y, g, font);
			
			font = new Font("Serif", Font.PLAIN, 18);
			String release = "Release ";
			Main main = Main.getMainInstance();
			release += main.getVersion();
			y = paintText(release, y, g, font);

			y = paintText("Copyright (c) by Example Corp, 2010", y, g, font);
			y = paintText("www.vendor.example", y, g, font);
		}
		
		/**
		 * Draws one line right-aligned 30 pixels from the right edge and one font height below y,
		 * then returns the new baseline for the next line. For example, width 500 and text width
		 * 200 give x 270, and y 250 with height 24 gives a baseline of 274.
		 */
		private int paintText(String text, int y, Graphics g, Font font) {
			Dimension dim = getSize();
			g.setFont(font);
			g.setColor(Color.WHITE);
			FontMetrics fm = g.getFontMetrics(font);
			int x = fm.stringWidth(text);
			x = dim.width - x - 30;
			int height = fm.getHeight();
			y += height;
			g.drawString(text, x, y);
			return y;
		}
	}
}
